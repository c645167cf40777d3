/*
 * Drives a coin purchase screen backed by BillingPanel. onCreate builds the standard full-screen
 * landscape frame and sets paymentClient's country code from NexApp.channel; the client is enabled
 * only for channel "91". selectCoinAmount maps a menu index to coinAmount and starts
 * LoadRecordTask. handlePaymentResult takes a response and does one of three things: fill
 * paymentClient with transaction and player details and request payment, leave for Xa_w on a
 * negative code, or show an error. canNavigate and musicActive guard navigation and the shared
 * music player the same way as on the other payment screens.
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

import app.billing.BillingPanel;
import app.evtenia.GameState;
import com.fenraria.nex.NexApp;
import com.fenraria.nex.api.PurchaseHandler;
import com.fenraria.nex.api.ResultHandler;
import other.StringTableM;

import java.util.Locale;

public class Xa_pmc extends Activity{
	private final int codeZero = 0;
	private final int codeTwelve = 12;
	private final int codeThirteen = 13;
	private final int codeFourteen = 14;
	
	private FrameLayout contentLayout = null;
	private MyCardView boardView = null;
	private View bannerView = null;
	private View adView = null;
	
	Handler messageHandler = null;
	boolean musicActive = true;
	private boolean canNavigate = true;
	
	private BillingPanel paymentClient = null;
	
	/**
	 * selectCoinAmount sets this, and handlePaymentResult reads it when formatting the payment
	 * description. 0 means no valid selection.
	 */
	int coinAmount = 0;
	
	final void showOptionsMenu(){
		openOptionsMenu();
	}
	
	/**
	 * The index picks from coinArray: 0 gives 1 coin, 7 gives 20 and 11 gives 100. Index 12 or
	 * more leaves coinAmount at 0 and returns to Xa_py without starting the task.
	 */
	void selectCoinAmount(final int selectCoin){
		final int coinArray[] = new int[]{1, 3, 6, 7, 8, 9, 10, 20, 23, 40, 60, 100};
		
		// coinAmount is reset first, so an out-of-range index cannot reuse the amount from an
		// earlier choice.
		coinAmount = 0;
		if(selectCoin < coinArray.length) coinAmount = coinArray[selectCoin];
		if(coinAmount == 0){
			goToPaymentMenu();
			return;
		}
		
		LoadRecordTask loadRecordTask = new LoadRecordTask(Xa_pmc.this);
		loadRecordTask.execute();
	}
	
	void handlePaymentResult(ResultHandler responseDoc){
		// The code arrives as text and is parsed here, so a non-numeric value throws
		// NumberFormatException before any branch runs.
		final int resultCode = Integer.parseInt(responseDoc.resultCode);
		// On code 100, responseDoc is cast to PurchaseHandler to read cardId and price. Any other
		// subtype would throw ClassCastException.
		if(resultCode == 100){
			paymentClient.setTxId(((PurchaseHandler)responseDoc).cardId);
			paymentClient.setSecretKey(new StringTableM().decrypt(NexApp.encKeyA, NexApp.encKeyB));
			paymentClient.setRealmId("8");
			paymentClient.setRealmName(Xa_pmc.this.getString(R.string.app_name));
			paymentClient.setCharacterId(String.valueOf(NexApp.userId));
			paymentClient.setCharacterName(GameState.player.getAccount());
			// The description is the coin string resource formatted with coinAmount. If
			// selectCoinAmount has not run, it would show 0.
			paymentClient.requestPayment(((PurchaseHandler)responseDoc).price, String.format(Xa_pmc.this.getString(R.string.mycard_coin), coinAmount));
			return;
		}else if(resultCode < 0){
			if(canNavigate){
				canNavigate = false;
				musicActive = false;
				Xa_pmc.this.startActivity(new Intent(Xa_pmc.this, Xa_w.class));
				Xa_pmc.this.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				Xa_pmc.this.finish();
			}
			return;
		}
		
		String showMessage = null;
		// Code 0 shows the network error text. Any other code shows the response's own message,
		// or, when that message is empty, the generic error text filled with the code; code 7, for
		// example, gives txt_error_other formatted with 7. Locale.US keeps the digits fixed
		// whatever the device locale.
		switch(resultCode){
		case 0:
			showMessage = Xa_pmc.this.getString(R.string.txt_error_network);
			break;
		default:
			if(responseDoc.message.length() > 0){
				showMessage = responseDoc.message;
			}else{
				showMessage = String.format(Locale.US, Xa_pmc.this.getString(R.string.txt_error_other), resultCode);
			}
			break;
		}
		
		NexApp.showMessage(Xa_pmc.this, showMessage);
	}
	
	final void goToPaymentMenu(){
		if(canNavigate){
	    	canNavigate = false;
	    	musicActive = false;
	    	startActivity(new Intent(Xa_pmc.this, Xa_py.class));
	    	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	    	finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		messageHandler = new Handler();
		
		// When NexApp.instance is null, MainToSplashTask runs and onCreate returns, so boardView
		// and paymentClient stay null.
		if(NexApp.instance == null){
			MainToSplashTask mainToSplashTask = new MainToSplashTask(Xa_pmc.this, Xa_pmc.this);
			mainToSplashTask.execute();
			return;
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		NexApp.initActivity(Xa_pmc.this);
		
		contentLayout = new FrameLayout(Xa_pmc.this);
		boardView = new MyCardView(Xa_pmc.this, Xa_pmc.this);
		contentLayout.addView(boardView);
		adView = NexApp.createOverlayView(Xa_pmc.this);
		contentLayout.addView(adView);
		bannerView = NexApp.createBannerView(Xa_pmc.this, false, adView);
		if(bannerView != null) contentLayout.addView(bannerView);
		setContentView(contentLayout);
		
		paymentClient = new BillingPanel(Xa_pmc.this);
		// countryCode takes the raw channel value. equals is called on the literal, so a null
		// channel simply disables the client rather than throwing.
		paymentClient.paymentConfig.countryCode = NexApp.channel;
		paymentClient.paymentConfig.enabled = "91".equals(NexApp.channel);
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
		// boardView is null when onCreate returned early, hence the check.
		if(boardView != null) boardView.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = false;
		switch(keyCode){
		// Back is consumed and returns to Xa_py.
		case KeyEvent.KEYCODE_BACK:
			goToPaymentMenu();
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
			NexApp.toggleMusic(Xa_pmc.this, item);
			break;
		case R.id.menu_homepage:
			NexApp.openHomepage(Xa_pmc.this);
			break;
		case R.id.menu_payment:
			NexApp.openPayment(Xa_pmc.this);
			break;
		case R.id.menu_service:
			NexApp.openService(Xa_pmc.this, 0);
			break;
		case R.id.menu_more:
			NexApp.openMore(Xa_pmc.this);
			break;
		case R.id.menu_exit:
			NexApp.confirmExit(Xa_pmc.this, Xa_pmc.this, null);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return(result);
	}

	@Override
	protected void onPause(){
		// After a navigation method clears musicActive, leaving this screen leaves the shared
		// player running.
		if(musicActive && NexApp.bgmPlayer != null) NexApp.bgmPlayer.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		if(musicActive && NexApp.bgmPlayer != null) NexApp.bgmPlayer.start();
		super.onResume();
	}
}
