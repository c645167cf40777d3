/*
 * Runs the online menu screen. It builds the menu view, overlay and optional banner, and registers
 * itself as NexApp's login and connection listener. Its guarded navigation methods lead to
 * payment, web pages, history, the member form, notices, ranking, the server list, the lobby or
 * the game. With exactly one entry in NexApp.serverList, logging in stores that server in NexApp's
 * shared fields and runs LoginTask2 directly; otherwise Xa_slcs is opened to choose one. Results
 * come back through the listener callbacks: errors are posted to the UI handler as a
 * ShowMessageRunnable, while onEnterLobby and onEnterGame leave for LobbyActivity or GameActivity.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenraria.nex.LoginListener;
import com.fenraria.nex.ConnectionListener;
import com.fenraria.nex.NexApp;
import com.fenraria.nex.ServerInfo;

public class Xa_slc extends Activity implements LoginListener, ConnectionListener
{
    private final int valueZero = 0, valueOne = 1, valueTwo = 2, valueThree = 3, valueFour = 4, valueFive = 5, valueSix = 6, valueSeven = 7, valueEight = 8, valueNine = 9, valueTen = 10;

    /**
     * startLogin only proceeds while this is null; onDismissProgress dismisses it and sets it back
     * to null.
     */
    ProgressDialog progressDialog = null;

    private FrameLayout rootLayout = null;
    private View bannerView = null;
    private View overlayView = null;

    MenuView contentView = null;
    Handler handler = null;
    boolean active = true;
    boolean canNavigate = true;
    /**
     * Set when a login attempt starts; cleared when reconnecting fails or the connection is lost.
     */
    boolean loginPending = false;

    /**
     * Posted 200 ms after onCreate, and only when NexApp.pendingNotices is not empty.
     */
    Runnable pendingRunnable = new SelectNoticeRunnable(this);

    public Xa_slc()
    {
    }

    final void showErrorDialog(int code, String message)
    {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(this);
        dlgBuilder.setIcon(R.drawable.icon_sad);
        dlgBuilder.setTitle(R.string.login_title);

        String info = null;
        // A null or empty message falls back to NexApp.errorMessage(code), so callers may pass
        // only a code.
        if (message == null || message.length() <= 0)
            info = NexApp.errorMessage(code);
        else
            info = message;

        dlgBuilder.setMessage(info);
        // The dialog cannot be dismissed by back or outside taps; the only way out is OK, which
        // hands the code to ErrorExitListener.
        dlgBuilder.setCancelable(false);
        dlgBuilder.setPositiveButton(R.string.alert_dlg_ok, new ErrorExitListener(this, code, this));
        try
        {
            // show() can throw when this activity's window is no longer valid; the failure is
            // swallowed and no dialog appears.
            dlgBuilder.show();
        }
        catch (Exception e)
        {
        }
    }

    private void startLogin(ServerInfo server)
    {
        // A non-null progressDialog means a login is already shown in progress, so a second call
        // does nothing.
        if (progressDialog == null)
        {
            // The chosen server goes into NexApp's shared fields, and this activity becomes the
            // connection listener, before the connection is reset and LoginTask2 starts.
            NexApp.serverHost = server.host;
            NexApp.serverPort = server.port;
            NexApp.serverName = server.name;

            loginPending = true;
            NexApp.connectionListener = this;
            NexApp.resetConnection();
            new LoginTask2(this, this).execute();
        }
    }

    final void openServerSelect()
    {
        // with a single server, log in directly instead of showing the list
        if (NexApp.serverList.size() == valueOne)
            startLogin(NexApp.serverList.get(0));
        else if (canNavigate)
        {
            // An empty server list also lands in this branch. Once canNavigate is cleared, no
            // further navigation starts from this screen.
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, Xa_slcs.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    /**
     * Like the other open methods, this starts its target only on the first call and finishes this
     * screen, so back from the target does not return to this instance.
     */
    final void openPayment()
    {
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, Xa_py.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    final void openCoin()
    {
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, WebPortalActivity.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    final void openBank()
    {
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, WebHomeActivity.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    final void openHistory()
    {
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, Xa_h.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    final void openMember()
    {
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, AccountFormActivity.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    final void openNotice()
    {
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, Xa_n.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    final void openRanking()
    {
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, Xa_r.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    final void showMenu()
    {
        openOptionsMenu();
    }

    final void confirmExit()
    {
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(R.string.alert_dlg_exittitle);
        dlg.setMessage(R.string.alert_dlg_exitlobbymsg);
        dlg.setIcon(R.drawable.icon_sad);
        // The confirm listener gets this activity twice; the back key reaches this dialog instead
        // of leaving directly.
        dlg.setPositiveButton(R.string.alert_dlg_ok, new ExitToMenuConfirmListener(this, this));
        dlg.setNegativeButton(R.string.alert_dlg_cancel, new ExitToMenuCancelListener(this));
        try
        {
            dlg.show();
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onDismissProgress()
    {
        // Does nothing when no dialog is showing, so the failure callbacks can call it
        // unconditionally.
        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onLoginError(final int type)
    {
        // Posting through handler, created in onCreate on the UI thread, runs the message there
        // whatever thread reports the error.
        handler.post(new ShowMessageRunnable(this, type));
    }

    @Override
    public void onEnterLobby()
    {
        // Shares canNavigate with the menu buttons, so a login result arriving after the user has
        // already left does nothing.
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, LobbyActivity.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    @Override
    public void onEnterGame()
    {
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, GameActivity.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    @Override
    public void onReconnectFailed()
    {
        // Ends a pending login attempt by hiding the progress dialog and clearing loginPending.
        this.onDismissProgress();
        if (loginPending)
            loginPending = false;
    }

    @Override
    public void onConnectionLost()
    {
        // A lost connection is handled exactly like a failed reconnect.
        this.onReconnectFailed();
    }

    @Override
    public void onReconnected()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // NexApp not initialized yet
        if (NexApp.instance == null)
        {
            new GameReturnTask(this, this).execute();
            return;
        }

        // Registered before the views are built, so login and connection callbacks reach this
        // activity from here on; startLogin sets the connection listener again before each
        // attempt.
        NexApp.loginListener = this;
        NexApp.connectionListener = this;
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        NexApp.initActivity(this);

        handler = new Handler();
        rootLayout = new FrameLayout(this);

        contentView = new MenuView(this, this);
        rootLayout.addView(contentView);
        overlayView = NexApp.createOverlayView(this);
        rootLayout.addView(overlayView);

        // Banner placement depends on whether MenuView judged the screen small.
        bannerView = NexApp.createBannerView(this, contentView.isSmallScreen(), overlayView);
        if (bannerView != null)
            rootLayout.addView(bannerView);

        this.setContentView(rootLayout);

        // The 200 ms delay runs the notice handling after onCreate has returned and the content is
        // set.
        if (NexApp.pendingNotices.size() > valueZero)
            handler.postDelayed(pendingRunnable, 200);

        NexApp.onActivityCreated(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        if (!NexApp.musicEnabled)
        {
            menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicon);
            menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicon);
        }
        else
        {
            menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicoff);
            menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicoff);
        }
        return true;
    }

    @Override
    protected void onDestroy()
    {
        // contentView is null when onCreate returned early, hence the check before recycling its
        // bitmaps.
        if (contentView != null)
            contentView.recycleBitmaps();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back asks for confirmation instead of leaving; returning true stops the default
                // finish.
                this.confirmExit();
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean flag = false;
        switch (item.getItemId())
        {
            case R.id.menu_music:
                NexApp.toggleMusic(this, item);
                break;
            case R.id.menu_homepage:
                NexApp.openHomepage(this);
                break;
            case R.id.menu_payment:
                NexApp.openPayment(this);
                break;
            case R.id.menu_service:
                NexApp.openService(this, 0);
                break;
            case R.id.menu_more:
                NexApp.openMore(this);
                break;
            case R.id.menu_exit:
                NexApp.confirmExit(this, this, null);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    @Override
    protected void onPause()
    {
        // Skipped once navigation has cleared active, so the screen being left does not pause the
        // shared music.
        if (active && NexApp.bgmPlayer != null)
            NexApp.bgmPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        if (active && NexApp.bgmPlayer != null)
            NexApp.bgmPlayer.start();
        super.onResume();
    }
}
