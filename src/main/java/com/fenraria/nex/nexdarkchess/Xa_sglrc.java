/*
 * Shows the player's offline single-game record. It reads saved counters from private preferences
 * into GameState.player, turns them into rate, average and total-time strings, fills an HTML
 * template from the assets with them, and shows the result in a WebView stacked above the menu
 * view, overlay and optional banner. Every navigation method goes through canNavigate, so only the
 * first request starts an activity. Each one also clears active, so onPause no longer touches the
 * shared background music while the next screen takes over. If NexApp has no instance yet,
 * onCreate hands off to RecordReturnTask and builds no UI, leaving the view fields null.
 */
package com.fenraria.nex.nexdarkchess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.fenraria.nex.NexApp;
import app.evtenia.GameState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class Xa_sglrc extends Activity
{
    private final int stateIdle = 0, stateActive = 1, stateDone = 2;

    private FrameLayout rootLayout = null;
    private View bannerView = null;
    private View overlayView = null;

    private RecordMenuView contentView = null;
    Handler handler = null;
    /**
     * Cleared just before leaving, so onPause and onResume stop calling NexApp.bgmPlayer and the
     * music stays as it is across the switch.
     */
    boolean active = true;
    /**
     * Set to false by the first navigation method that runs and never set back, since that method
     * also finishes this activity. Repeated taps or a back press during the transition therefore
     * start no second activity.
     */
    private boolean canNavigate = true;
    /**
     * Created in onCreate and written by refreshRecordPage, so refreshRecordPage must not run
     * before onCreate has passed the NexApp check.
     */
    private WebView webView = null;

    public Xa_sglrc()
    {
    }

    final void openOnlineRecord()
    {
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, Xa_sglrk.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            // Finishing right after starting the target keeps this screen out of the back stack;
            // coming back creates a new instance.
            finish();
        }
    }

    final void resetRecord()
    {
        NexApp.prepareAlert();
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setTitle(R.string.alert_dlg_resettitle);
        dlg.setMessage(R.string.alert_dlg_reset);
        dlg.setIcon(R.drawable.icon_neutral);
        // Both listeners get this activity; nothing is cleared here, only in what
        // ResetRecordConfirmListener does when OK is pressed.
        dlg.setPositiveButton(R.string.alert_dlg_ok, new ResetRecordConfirmListener(this));
        dlg.setNegativeButton(R.string.alert_dlg_cancel, new ResetRecordCancelListener(this));

        try
        {
            // show() can throw when the activity's window is no longer valid; the failure is
            // swallowed and no dialog appears.
            dlg.show();
        }
        catch (Exception e)
        {
        }
    }

    final void showMenu()
    {
        openOptionsMenu();
    }

    final void openSingleGame()
    {
        if (canNavigate)
        {
            canNavigate = false;
            active = false;

            startActivity(new Intent(this, Xa_sgl.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    private void loadRecordStats()
    {
        try
        {
            // Missing keys read as 0, so a fresh install shows an all-zero record. getLong throws
            // ClassCastException when a key was stored with another type; the catch only logs it,
            // so setters after the failing key are skipped and keep what GameState.player held
            // before.
            SharedPreferences statTable = getSharedPreferences("Fenraria.NexEvteNia", Context.MODE_PRIVATE);
            GameState.player.setNickname(NexApp.nickname);
            GameState.player.setTotalWinPoint(statTable.getLong("Record_TotalWinPoint", 0));
            GameState.player.setTotalLosePoint(statTable.getLong("Record_TotalLosePoint", 0));
            GameState.player.setWins(statTable.getLong("Record_CWinRounds", 0));
            GameState.player.setLosses(statTable.getLong("Record_CLoseRounds", 0));
            GameState.player.setDraws(statTable.getLong("Record_CDrawRounds", 0));
            GameState.player.setRequestDrawTimes(statTable.getLong("Record_RequestDrawTimes", 0));
            GameState.player.setRequestLoseTimes(statTable.getLong("Record_RequestLoseTimes", 0));
            GameState.player.setPlayTime(statTable.getLong("Record_PlayTime", 0));
            GameState.player.setPlayCount(statTable.getLong("Record_PlayCount", 0));
        }
        catch (ClassCastException e)
        {
            NexApp.logException(e);
        }
    }

    final void refreshRecordPage()
    {
        // Preferences are reread on every call, so a reset or newly saved result shows up the next
        // time the page is refreshed.
        loadRecordStats();

        // totp counts decided rounds and totr counts all rounds including draws; each rate below
        // divides by totr. Example: 3 wins, 1 loss and 1 draw give totp 4 and totr 5, so the rates
        // are 60.0, 20.0 and 20.0 percent.
        long totp = GameState.player.getWins() + GameState.player.getLosses();
        long totr = GameState.player.getDraws() + totp;
        String str1 = "0", str2 = "0", str3 = "0";
        // With no rounds at all the three rate strings stay "0" and no division by zero happens.
        if (totr > 0)
        {
            str1 = String.format(Locale.US, getString(R.string.userinfo_txt_winrate), GameState.player.getWins(),
                    (float) GameState.player.getWins() * 100 / totr);
            str2 = String.format(Locale.US, getString(R.string.userinfo_txt_loserate), GameState.player.getLosses(),
                    (float) GameState.player.getLosses() * 100 / totr);
            str3 = String.format(Locale.US, getString(R.string.userinfo_txt_drawrate), GameState.player.getDraws(),
                    (float) GameState.player.getDraws() * 100 / totr);
        }
        String str4 = "0";
        if (totr > 0)
        {
            // average play time per round, split into minutes and seconds
            int secs = (int) (GameState.player.getPlayTime() / totr);
            // Example: a playTime of 600 seconds over 5 rounds gives secs 120, shown as 2 minutes
            // and 0 seconds.
            int avgMinutes = secs / 60;
            int avgSeconds = secs % 60;
            str4 = String.format(Locale.US, getString(R.string.userinfo_txt_average1), totr, avgMinutes, avgSeconds);
        }
        String str5 = "0";
        // Rounds per play count: 5 rounds over a play count of 2 gives 2.5. The branch is skipped
        // when the play count is 0, avoiding a division by zero.
        if (GameState.player.getPlayCount() > 0)
        {
            float avg = (float) totr / GameState.player.getPlayCount();
            str5 = String.format(Locale.US, getString(R.string.userinfo_txt_average2),
                    GameState.player.getPlayCount(), avg);
        }
        // Splits the total playTime seconds by subtracting the larger units first; 93784 seconds
        // gives 1 day, 2 hours, 3 minutes and 4 seconds. The days check below only picks the
        // format string; the arithmetic is the same either way.
        int days = (int) (GameState.player.getPlayTime() / 86400);
        int hours = (int) ((GameState.player.getPlayTime() - days * 86400) / 3600);
        int minutes = (int) ((GameState.player.getPlayTime() - (days * 86400 + hours * 3600)) / 60);
        int seconds = (int) (GameState.player.getPlayTime() % 60);
        String str6;
        // Unlike the other strings, these two use the default locale.
        if (days > 0)
            str6 = String.format(getString(R.string.userinfo_txt_time1), days, hours, minutes, seconds);
        else
            str6 = String.format(getString(R.string.userinfo_txt_time2), hours, minutes, seconds);
        String str = "";
        BufferedReader reader = null;
        try
        {
            // Any read failure is swallowed and leaves str empty, so the formatting below produces
            // an empty page instead of an exception.
            reader = new BufferedReader(new InputStreamReader(getAssets().open("single/record/SingleRecord.html"), "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder(1024);
            String sLine;
            while ((sLine = reader.readLine()) != null)
                stringBuilder.append(sLine).append("\n");
            str = stringBuilder.toString();
            reader.close();
        }
        catch (Exception e)
        {
        }
        finally
        {
            try
            {
                if (reader != null)
                    reader.close();
            }
            catch (IOException e)
            {
            }
        }
        // fill the record page template with the computed statistics
        String mgr = String.format(Locale.US, str, str1, str2, str3, GameState.player.getRequestDrawTimes(), GameState.player.getRequestLoseTimes(), GameState.player.getTotalWinPoint(), GameState.player.getTotalLosePoint(), str4, str5, str6);
        // The template's format specifiers must take the ten arguments above in order, and a
        // literal percent sign in the HTML must be written as %%, otherwise String.format throws
        // before this load. The asset folder is the base URL so relative image, style and script
        // references in the template resolve there.
        webView.loadDataWithBaseURL("file:///android_asset/single/record/", mgr, "text/html", "UTF-8", null);
    }

    @SuppressLint("setJavascriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // NexApp not initialized yet
        if (NexApp.instance == null)
        {
            // Returning here skips all window setup, so contentView and webView stay null for the
            // rest of this instance.
            new RecordReturnTask(this, this).execute();
            return;
        }

        // requestWindowFeature must run before any content is set, which is why window setup comes
        // first and setContentView comes last.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        NexApp.initActivity(this);

        handler = new Handler();
        rootLayout = new FrameLayout(this);

        // FrameLayout draws children in insertion order: menu view at the bottom, then the
        // overlay, the optional banner and finally the WebView on top.
        contentView = new RecordMenuView(this, this);
        rootLayout.addView(contentView);
        overlayView = NexApp.createOverlayView(this);
        rootLayout.addView(overlayView);

        bannerView = NexApp.createBannerView(this, false, overlayView);
        if (bannerView != null)
            rootLayout.addView(bannerView);

        webView = new WebView(this);
        // The transparent background lets the menu view below show through the record page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new RecordWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        // An initial scale of 1 with wide viewport and overview mode fits the page's width to the
        // view.
        webView.setInitialScale(1);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        int gw = NexApp.getScreenWidth();
        int ty = NexApp.dp(58);
        int by = NexApp.getStatusBarHeight() + NexApp.dp(5);
        // gh is the screen height minus ty (58 dp) and by (status bar height plus 5 dp); the
        // WebView gets the full width and that height.
        int gh = NexApp.screenHeight - ty - by;
        NexApp.layoutView(webView, gw, gh, ty, by);
        rootLayout.addView(webView);
        // The page is filled before the layout is attached; this only needs webView to exist, not
        // to be on screen.
        refreshRecordPage();
        this.setContentView(rootLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        // The music item shows the action it would take: with music off it offers turning it on,
        // and the other way round.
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
        // contentView is null when onCreate returned early, hence the check.
        if (contentView != null)
            contentView.release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back leads to the single-game screen instead of just finishing; returning true
                // stops the default back handling.
                this.openSingleGame();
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
        // active is false once navigation has started, so the outgoing screen does not pause the
        // music.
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
