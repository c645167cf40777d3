/*
 * Full-screen landscape home screen that stacks a WebMenuView, an overlay, an optional banner and
 * a WebView showing the home page. When the app core is not loaded, onCreate starts a restore task
 * and builds no views. The back key leads, only once, to the Xa_slc screen and clears visible, so
 * onPause and onResume stop pausing and restarting the shared background music. The options menu
 * passes music, page, payment, service and exit actions to NexApp helpers.
 */
package com.fenraria.nex.nexdarkchess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import java.util.Locale;

public class WebHomeActivity extends Activity
{
	@SuppressWarnings("unused")
	private final int stateIdle = 0;
	@SuppressWarnings("unused")
	private final int stateActive = 1;
	@SuppressWarnings("unused")
	private final int stateDone = 2;

	private FrameLayout rootLayout = null;
	private View adView = null;
	private View overlayView = null;
	private WebMenuView gameView = null;
	Handler handler = null;

	/**
	 * Cleared when leaving for Xa_slc, so the onPause that follows finish leaves the shared music
	 * player running.
	 */
	boolean visible = true;

	/**
	 * Makes leaving one-shot, so repeated back presses start Xa_slc only once.
	 */
	private boolean canLeave = true;

	// 開啟設定
	final void openMenu()
	{
		openOptionsMenu();
	}

	final void openSelectScreen()
	{
		Intent backToMain = null;

		if (canLeave)
		{
			canLeave = false;
			visible = false;
			backToMain = new Intent(this, Xa_slc.class);

			startActivity(backToMain);
			// Must come right after startActivity so that the zoom animation applies to this
			// switch.
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();

		}
	}

	@SuppressLint("setJavascriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// In this branch no views are created, so gameView stays null; onDestroy checks for that.
		if (NexApp.instance == null)
		{
			// app core not loaded, restore through the task
			ReturnToSplashTask2 restoreTask = new ReturnToSplashTask2(this, this);

			restoreTask.execute();
		}
		else
		{
			// requestWindowFeature has to run before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);

			NexApp.initActivity(this);

			handler = new Handler();

			rootLayout = new FrameLayout(this);

			gameView = new WebMenuView(this, this);

			rootLayout.addView(gameView);

			overlayView = NexApp.createOverlayView(this);

			rootLayout.addView(overlayView);

			adView = NexApp.createBannerView(this, false, overlayView);

			if (adView != null)
			{
				rootLayout.addView(adView);
			}

			// Added to the FrameLayout last, so it draws above the menu view, the overlay and the
			// banner.
			WebView gameViewNew = new WebView(this);

			// A transparent background lets the views beneath show wherever the page draws
			// nothing.
			gameViewNew.setBackgroundColor(0);
			gameViewNew.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

			gameViewNew.setWebViewClient(new WebUrlHandler(this));

			gameViewNew.setWebChromeClient(new WebChromeClient());

			// A scale of 1 together with overview mode and a wide viewport makes the page fit the
			// width of the view.
			gameViewNew.setInitialScale(1);

			gameViewNew.getSettings().setLoadWithOverviewMode(true);

			gameViewNew.getSettings().setUseWideViewPort(true);

			gameViewNew.getSettings().setJavaScriptEnabled(true);

			gameViewNew.getSettings().setDomStorageEnabled(true);

			int sw = NexApp.getScreenWidth();
			int ch = NexApp.dp(58);
			int statusBar = NexApp.getStatusBarHeight() + NexApp.dp(5);
			// For example, with screenHeight 720, ch 116 and statusBar 50, gh is 720 - 116 - 50 =
			// 554.
			int gh = NexApp.screenHeight - ch - statusBar;

			// Locale.US keeps the digits ASCII on any device locale; the width and height go
			// through NexApp.toLogical before they are sent, next to the user id and login key.
			String params = String.format(Locale.US, "%s?os=%d&gm=%s&sw=%d&sh=%d" + "&uid=%d&lgk=%s", NexApp.homeUrl, 2, "8", NexApp.toLogical(sw),
					NexApp.toLogical(gh), NexApp.userId, NexApp.loginKey);

			gameViewNew.loadUrl(params);

			NexApp.layoutView(gameViewNew, sw, gh, ch, statusBar);

			rootLayout.addView(gameViewNew);

			setContentView(rootLayout);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_common, menu);
		// The label names the action a tap will take: when music is off, the turn-on entry is
		// shown.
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
		// gameView is null when onCreate took the restore path.
		if (gameView != null)
			gameView.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Back is consumed, so the default finish never runs and leaving happens only
				// through openSelectScreen.
				openSelectScreen();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int viewId = item.getItemId();

		// Handled items return false after acting; any other id goes to the superclass.
		switch (viewId)
		{
			case R.id.menu_music:
				NexApp.toggleMusic(this, item);
				return false;

			case R.id.menu_homepage:
				NexApp.openHomepage(this);
				return false;

			case R.id.menu_payment:
				NexApp.openPayment(this);
				return false;

			case R.id.menu_service:
				NexApp.openService(this, 0);
				return false;

			case R.id.menu_more:
				NexApp.openMore(this);
				return false;

			case R.id.menu_exit:
				NexApp.confirmExit(this, this, null);
				return false;

		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		// Skipped after leaving through openSelectScreen, because visible is false by then.
		if (visible && (NexApp.bgmPlayer != null))
		{
			NexApp.bgmPlayer.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Only restarts music while this screen has not left for Xa_slc.
		if (visible && (NexApp.bgmPlayer != null))
		{
			NexApp.bgmPlayer.start();
		}
		super.onResume();
	}
}
