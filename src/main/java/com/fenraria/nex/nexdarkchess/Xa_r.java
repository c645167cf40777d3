/*
 * Shows a web portal page inside the standard full-screen landscape frame. onCreate stacks
 * WebMenuView2, the overlay and the optional banner, then adds a JavaScript-enabled WebView on
 * top. The WebView's size and offsets are worked out from the screen size, a fixed top band and a
 * bottom margin. The page URL carries the portal address plus the view's width, height and
 * NexApp.userId as query parameters, so the page is told the area it gets. Back and
 * goToSelectScreen return to Xa_slc once, guarded by canNavigate, and musicActive decides whether
 * the shared player is paused and resumed.
 */
package com.fenraria.nex.nexdarkchess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

public class Xa_r extends Activity{
	private final int codeZero = 0;
	private final int codeOne = 1;
	private final int codeTwo = 2;
	
	private FrameLayout contentLayout = null;
	private View bannerView = null;
	private View adView = null;
	
	private WebMenuView2 webMenuView = null;
	
	Handler messageHandler = null;
	boolean musicActive = true;
	private boolean canNavigate = true;
	
	final void showOptionsMenu(){
		openOptionsMenu();
	}
	
	/**
	 * The flags are cleared before startActivity, so repeated back presses start Xa_slc only once.
	 */
	final void goToSelectScreen(){
		if(canNavigate){
	    	canNavigate = false;
	    	musicActive = false;
	    	startActivity(new Intent(Xa_r.this, Xa_slc.class));
	    	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	    	finish();
		}
	}
	
	@SuppressLint("setJavascriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// When NexApp.instance is null, ExitToSplashTask runs and onCreate returns before any view
		// or WebView exists.
		if(NexApp.instance == null){
			ExitToSplashTask exitToSplashTask = new ExitToSplashTask(Xa_r.this, Xa_r.this);
			exitToSplashTask.execute();
			return;
		}
		
		// Window features must be requested before the setContentView call at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		NexApp.initActivity(Xa_r.this);
		
		messageHandler = new Handler();
		
		contentLayout = new FrameLayout(Xa_r.this);
		webMenuView = new WebMenuView2(Xa_r.this, Xa_r.this);
		contentLayout.addView(webMenuView);
		adView = NexApp.createOverlayView(Xa_r.this);
		contentLayout.addView(adView);
		bannerView = NexApp.createBannerView(Xa_r.this, false, adView);
		if(bannerView != null) contentLayout.addView(bannerView);
		
		WebView webView = new WebView(Xa_r.this);
		// The transparent background lets the views beneath show through. Initial scale 1, wide
		// viewport and overview mode together zoom the page out to fit the view's width.
		webView.setBackgroundColor(0x00000000);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new  WebChromeClient());
		webView.setInitialScale(1);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		
		// the web view fills the space between the top bar and the bottom margin
		int webviewSW = NexApp.getScreenWidth();
		// webviewSY is the top offset and webviewEY the bottom margin. If dp(58) is 116 and the
		// margin is 58, a 720-pixel screen gives 720 − 116 − 58 = 546 for the height.
		int webviewSY = NexApp.dp(58);
		int webviewEY = NexApp.getStatusBarHeight() + NexApp.dp(5);
		int webviewSH = NexApp.screenHeight - webviewSY - webviewEY;
		
		// os is fixed at 2 and gm at "8"; sw and sh are the numbers computed above. Locale.US
		// keeps the %d values in plain digits for the query string.
		webView.loadUrl(String.format(Locale.US, "%s?os=%d&gm=%s&sw=%d&sh=%d&uid=%d", NexApp.webPortalUrl, 2, String.valueOf(8), webviewSW, webviewSH, NexApp.userId));
		// layoutView receives the same width and height sent in the URL, so the page's stated size
		// matches the view's actual size.
		NexApp.layoutView(webView, webviewSW, webviewSH, webviewSY, webviewEY);
		contentLayout.addView(webView);
		
		// The content view is set only after the WebView is added, so the whole stack is attached
		// at once.
		setContentView(contentLayout);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_common, menu);
		if(NexApp.musicEnabled == false){
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicon);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicon);
		}else{
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicoff);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicoff);
		}
		return(true);
	}

	@Override
	protected void onDestroy(){
		// webMenuView is null when onCreate returned early, hence the check.
		if(webMenuView != null) webMenuView.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = false;
		switch(keyCode){
		// Back is consumed and goes to Xa_slc through the guarded route.
		case KeyEvent.KEYCODE_BACK:
			goToSelectScreen();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return(result);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean result = false;
		switch(item.getItemId()){
		case R.id.menu_music:
			NexApp.toggleMusic(Xa_r.this, item);
			break;
		case R.id.menu_homepage:
			NexApp.openHomepage(Xa_r.this);
			break;
		case R.id.menu_payment:
			NexApp.openPayment(Xa_r.this);
			break;
		case R.id.menu_service:
			NexApp.openService(Xa_r.this, 0);
			break;
		case R.id.menu_more:
			NexApp.openMore(Xa_r.this);
			break;
		case R.id.menu_exit:
			NexApp.confirmExit(Xa_r.this, Xa_r.this, null);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return(result);
	}

	@Override
	protected void onPause(){
		// After goToSelectScreen clears musicActive, leaving this screen does not pause the shared
		// player.
		if(musicActive && NexApp.bgmPlayer != null) NexApp.bgmPlayer.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		// The shared player restarts on return to this screen, unless the screen is being left.
		if(musicActive && NexApp.bgmPlayer != null) NexApp.bgmPlayer.start();
		super.onResume();
	}
}
