/*
 * Shows the payment method menu and routes away from it. onCreate stacks a PaymentView under the
 * overlay and the optional banner. goToGatewayPayment opens Xa_pgc, goToMyCardPayment opens
 * Xa_pmc, and goToSelectScreen, also used for back, opens Xa_slc; each starts its target with the
 * zoom animations and finishes this activity. All three routes share canNavigate, so only the
 * first call takes effect, and they clear musicActive so onPause stops pausing the shared player.
 * When NexApp.instance is null, onCreate starts MainToSplashTask2 and returns before building any
 * view.
 */
package com.fenraria.nex.nexdarkchess;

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
import android.widget.FrameLayout;

import com.fenraria.nex.NexApp;

public class Xa_py extends Activity{
	private final int codeZero = 0;
	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFour = 4;
	
	private FrameLayout contentLayout = null;
	private View bannerView = null;
	private View adView = null;
	
	private PaymentView menuView = null;
	
	Handler messageHandler = null;
	boolean musicActive = true;
	private boolean canNavigate = true;
	
	/**
	 * The flags are cleared before startActivity, so a second tap during the transition does
	 * nothing.
	 */
	final void goToGatewayPayment(){
		if(canNavigate){
	    	canNavigate = false;
	    	musicActive = false;
	    	startActivity(new Intent(Xa_py.this, Xa_pgc.class));
	    	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	    	finish();
		}
	}
	
	/**
	 * This uses the same guard as the other routes: once any route has run, this call is ignored.
	 */
	final void goToMyCardPayment(){
		if(canNavigate){
	    	canNavigate = false;
	    	musicActive = false;
	    	startActivity(new Intent(Xa_py.this, Xa_pmc.class));
	    	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	    	finish();
		}
	}
	
	final void showOptionsMenu(){
		openOptionsMenu();
	}
	
	/**
	 * This is the route taken by the back key, so back and any other caller share the
	 * single-navigation guard.
	 */
	final void goToSelectScreen(){
		if(canNavigate){
	    	canNavigate = false;
	    	musicActive = false;
	    	startActivity(new Intent(Xa_py.this, Xa_slc.class));
	    	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	    	finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The early return leaves menuView, messageHandler and the layout null; onDestroy checks
		// menuView for this case.
		if(NexApp.instance == null){
			MainToSplashTask2 mainToSplashTask = new MainToSplashTask2(Xa_py.this, Xa_py.this);
			mainToSplashTask.execute();
			return;
		}
		
		// Window features must be requested before setContentView is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		NexApp.initActivity(Xa_py.this);
		
		messageHandler = new Handler();
		
		// The FrameLayout stacks views in add order: menu at the bottom, then the overlay, then
		// the banner when one is returned.
		contentLayout = new FrameLayout(Xa_py.this);
		menuView = new PaymentView(Xa_py.this, Xa_py.this);
		contentLayout.addView(menuView);
		adView = NexApp.createOverlayView(Xa_py.this);
		contentLayout.addView(adView);
		bannerView = NexApp.createBannerView(Xa_py.this, false, adView);
		if(bannerView != null) contentLayout.addView(bannerView);
		setContentView(contentLayout);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_common, menu);
		// The music item offers the opposite of the current state: the turn-on text and icon when
		// music is off, and the turn-off ones otherwise.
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
		if(menuView != null) menuView.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = false;
		switch(keyCode){
		// Back is consumed and goes to Xa_slc through the guarded route, not through a plain
		// finish.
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
			NexApp.toggleMusic(Xa_py.this, item);
			break;
		case R.id.menu_homepage:
			NexApp.openHomepage(Xa_py.this);
			break;
		case R.id.menu_payment:
			NexApp.openPayment(Xa_py.this);
			break;
		case R.id.menu_service:
			NexApp.openService(Xa_py.this, 0);
			break;
		case R.id.menu_more:
			NexApp.openMore(Xa_py.this);
			break;
		case R.id.menu_exit:
			NexApp.confirmExit(Xa_py.this, Xa_py.this, null);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return(result);
	}

	@Override
	protected void onPause(){
		// Once a route has cleared musicActive, leaving this screen does not pause the shared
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
