/*
 * Shows an online ranking page for the single-player record. It sends the counters held in
 * GameState.player, the view size, device and version data, the URL-encoded nickname and an MD5
 * request key as query parameters to NexApp.recordUrl, then displays the reply in a WebView above
 * the menu view, overlay and optional banner. The counters are not reloaded from preferences here,
 * so they are whatever GameState.player held when this activity was created. Back leads to
 * Xa_sglrc under the same canNavigate and active rules that guard navigation there.
 */
package com.fenraria.nex.nexdarkchess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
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
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.fenraria.nex.NexApp;
import app.evtenia.GameState;
import app.image.StringUtils;
import other.StringTableG;

import java.util.Locale;

public class Xa_sglrk extends Activity
{
    private final int stateIdle = 0, stateActive = 1, stateDone = 2;

    private FrameLayout rootLayout = null;
    private View bannerView = null;
    private View overlayView = null;

    private RankingMenuView contentView = null;
    Handler handler = null;
    boolean active = true;
    /**
     * Cleared by the first navigation, which also finishes this activity, so only one Xa_sglrc is
     * started.
     */
    private boolean canNavigate = true;

    public Xa_sglrk()
    {
    }

    final void showMenu()
    {
        openOptionsMenu();
    }

    final void openSingleRecord()
    {
        if (canNavigate)
        {
            canNavigate = false;
            // With active false, onPause no longer pauses the shared music during the transition.
            active = false;

            startActivity(new Intent(this, Xa_sglrc.class));
            overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
            finish();
        }
    }

    @SuppressLint("setJavascriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // NexApp not initialized yet
        if (NexApp.instance == null)
        {
            // The early return skips the WebView and request entirely; contentView stays null,
            // which onDestroy checks for.
            new RankingReturnTask(this, this).execute();
            return;
        }

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        NexApp.initActivity(this);

        handler = new Handler();
        rootLayout = new FrameLayout(this);

        contentView = new RankingMenuView(this, this);
        rootLayout.addView(contentView);
        overlayView = NexApp.createOverlayView(this);
        rootLayout.addView(overlayView);

        bannerView = NexApp.createBannerView(this, false, overlayView);
        if (bannerView != null)
            rootLayout.addView(bannerView);

        WebView webView = new WebView(this);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // A plain WebViewClient keeps link clicks inside this WebView rather than handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setInitialScale(1);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        int gw = NexApp.getScreenWidth();
        int ty = NexApp.dp(58);
        int by = NexApp.getStatusBarHeight() + NexApp.dp(5);
        int gh = NexApp.screenHeight - ty - by;

        // request key: hash of the device id and the decoded secret
        String str = StringUtils.md5(String.format(Locale.US, "%s%s", NexApp.deviceKey, (new StringTableG()).decrypt(NexApp.encodedSecret, NexApp.secretKey)));
        // Arguments must follow the placeholder order. os and gm are fixed, sw and sh are the gw
        // and gh computed above, and r1 to r9 are the nine counters from total win points through
        // play count. Only the nickname is passed through Uri.encode.
        webView.loadUrl(String.format(Locale.US, "%s?os=%d&gm=%s&sw=%d&sh=%d&dv=%s&ver=%s&edt=%s&r1=%d&r2=%d&r3=%d&r4=%d&r5=%d&r6=%d&r7=%d&r8=%d&r9=%d&name=%s&key=%s",
                NexApp.recordUrl, 2, "8", gw, gh, NexApp.deviceKey, NexApp.versionName, NexApp.edition, GameState.player.getTotalWinPoint(), GameState.player.getTotalLosePoint(),
                GameState.player.getWins(), GameState.player.getLosses(), GameState.player.getDraws(), GameState.player.getRequestDrawTimes(),
                GameState.player.getRequestLoseTimes(), GameState.player.getPlayTime(), GameState.player.getPlayCount(), Uri.encode(NexApp.nickname), str));
        // The size given to the layout is the same gw and gh already sent as sw and sh.
        NexApp.layoutView(webView, gw, gh, ty, by);
        rootLayout.addView(webView);

        this.setContentView(rootLayout);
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
                // Back returns to Xa_sglrc, which rereads the record from preferences when it is
                // created.
                this.openSingleRecord();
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
        // Skipped once navigation has cleared active, so leaving does not pause the music.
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
