/*
 * Builds a full-screen landscape screen that stacks a WebPageView, an overlay, an optional banner
 * and a transparent WebView in one FrameLayout, and loads a web page sized to the height left
 * between a top offset and a bottom bar. When NexApp.instance is null, onCreate runs
 * ExitSplashTask and builds no views. The back key and navigateToSelection leave for Xa_slc only
 * once, and musicActive lets onPause and onResume pause and restart the shared NexApp.bgmPlayer
 * only while the user stays here.
 */
package com.fenraria.nex.nexdarkchess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.fenraria.nex.NexApp;

import java.util.Locale;

public class Xa_n extends Activity {
	private final int stateFirst = 0;
	private final int stateSecond = 1;
	private final int stateThird = 2;
	
	private FrameLayout rootLayout = null;
	private View adView = null;
	private View overlayView = null;
	private WebPageView gameView = null;
	
	Handler handler = null;
	/**
	 * Read by onPause and onResume; navigateToSelection clears it before finish() so leaving does
	 * not pause the shared player.
	 */
	boolean musicActive = true;
	/**
	 * One-shot guard that starts true: the first navigateToSelection call clears it, so repeated
	 * back presses start Xa_slc and finish only once.
	 */
	private boolean leaving = true;
	
	final void openOptions() {
		openOptionsMenu();
	}

	final void navigateToSelection() {
		if (leaving == true) {
			leaving = false;
			musicActive = false;
			
			Intent localIntent = new Intent(this, Xa_slc.class);
			startActivity(localIntent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}

	@SuppressLint("setJavascriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an app instance no views are made and gameView stays null, which onDestroy
		// checks before calling release.
		if (NexApp.instance == null) {
			ExitSplashTask stopTask = new ExitSplashTask(this, this);
			stopTask.execute(new Void[0]);
		}
		else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, and the volume keys then adjust the
			// music stream.
			setRequestedOrientation(0);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			NexApp.initActivity(this);

			handler = new Handler();
			
			rootLayout = new FrameLayout(this);
			
			gameView = new WebPageView(this, this);
			rootLayout.addView(gameView);
			
			overlayView = NexApp.createOverlayView(this);
			rootLayout.addView(overlayView);
			
			adView = NexApp.createBannerView(this, false, overlayView);
			if (adView != null) rootLayout.addView(adView);

			WebView webView = new WebView(this);
			// The WebView is added last and sits on top, so a transparent background lets the
			// views below show wherever the page draws nothing.
			webView.setBackgroundColor(0x00000000);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setWebViewClient(new WebViewClient());
			webView.setWebChromeClient(new WebChromeClient());
			webView.setInitialScale(1);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setDomStorageEnabled(true);

			// The page fills the screen height left between the top offset and the bottom bar.
			int w = NexApp.getScreenWidth();
			int h = NexApp.dp(58);
			int x = NexApp.getStatusBarHeight() + NexApp.dp(5); 
			int y = NexApp.screenHeight - h - x;
			// Worked example: with screenHeight 720, dp(58) giving 58 and a status bar of 24, x =
			// 29 and y = 720 - 58 - 29 = 633, so sh=633 is sent rather than the full height; os
			// and gm are fixed values.
			webView.loadUrl(String.format(Locale.US, "%s?os=%d&gm=%s&sw=%d&sh=%d&uid=%d", NexApp.webPageUrl, 2, "8", w, y, NexApp.userId));
			NexApp.layoutView(webView, w, y, h, x);

			rootLayout.addView(webView);
			
			setContentView(rootLayout);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater localMenuInflater = getMenuInflater();
		localMenuInflater.inflate(R.menu.menu_common, menu);
		// The item offers the opposite of the current setting: with music off it reads as turning
		// music on, and the reverse.
		if (NexApp.musicEnabled == false) {
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicon);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicon);
		}
		else {
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicoff);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicoff);
		}
		return true;
	}
	
	@Override
	protected void onDestroy() {
		if (gameView != null) gameView.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean b = true;
		switch (paramInt) {
		default:
			return super.onKeyDown(paramInt, paramKeyEvent);
		// Back is consumed, returning true after the transition starts instead of reaching the
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			navigateToSelection();
			break;
		}
		return b;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
		boolean b = false;
		switch (paramMenuItem.getItemId()) {
		default:
			return super.onOptionsItemSelected(paramMenuItem);
		case R.id.menu_exit:
			NexApp.confirmExit(this, this, null);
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
		case R.id.menu_music:
			NexApp.toggleMusic(this, paramMenuItem);
			break;
		}
		return b;
	}

	@Override
	protected void onPause() {
		if ((musicActive == true) && (NexApp.bgmPlayer != null)) NexApp.bgmPlayer.pause(); 
		super.onPause();
	}

	@Override
	protected void onResume() {
		if ((musicActive == true) && (NexApp.bgmPlayer != null)) NexApp.bgmPlayer.start(); 
		super.onResume();
	}
}
