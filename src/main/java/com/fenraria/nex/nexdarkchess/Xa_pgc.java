/*
 * Runs one checkout screen for in-app purchases. onCreate builds a full-screen landscape frame,
 * joins three decoded string parts into the key for paymentHelper, and then asks paymentHelper
 * whether checkout is supported. startPayment turns a product code from 1 to 6 into a session code
 * and a decoded product id, starts a SessionRecordTask and begins checkout. Any other code sends
 * the user back to Xa_py. Failures do not propagate: they are posted through serviceMessenger to
 * messageHandler as message 10105. canNavigate makes the leave-screen methods act only once, and
 * musicActive keeps onPause and onResume away from the shared music player after leaving.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenraria.nex.NexApp;
import checkout.util.PaymentHelper;
import other.KeyedStringTable10;
import other.KeyedStringTable11;
import other.KeyedStringTable12;
import other.KeyedStringTable13;
import other.StringTableDecoderA;
import other.StringTableDecoderB;
import other.StringTableH;
import other.StringTableI;
import other.StringTableJ;

public class Xa_pgc extends Activity {
	/**
	 * These are compile-time constants, so they can serve as case labels in startPayment. Only
	 * codeOne to codeSix appear there, so 0, 7, 8 and any other value take the default branch.
	 */
	private final int codeZero = 0;
	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFour = 4;
	private final int codeFive = 5;
	private final int codeSix = 6;
	private final int codeSeven = 7;
	private final int codeEight = 8;
	
	private FrameLayout contentLayout = null;
	/**
	 * This view is released in onDestroy. It stays null when onCreate returned early.
	 */
	private GoogleCheckoutView boardView = null;
	private View bannerView = null;
	private View adView = null;
	
	/**
	 * serviceMessenger wraps messageHandler, so send() delivers to this activity's handler. Both
	 * are built before the NexApp.instance check, so they exist even on the early-return path.
	 */
	Messenger serviceMessenger = null;
	Handler messageHandler = null;
	/**
	 * Every navigation method clears this before finish(), so the pause that follows no longer
	 * touches NexApp.bgmPlayer.
	 */
	boolean musicActive = true;
	/**
	 * This is a one-shot guard shared by goToPaymentMenu and goToCoinScreen. The first call clears
	 * it, so repeated taps or a back press during the transition start only one activity.
	 */
	private boolean canNavigate = true;
	
	/**
	 * paymentHelper is created in onCreate only when NexApp.instance is set; startPayment and
	 * onActivityResult use it.
	 */
	PaymentHelper paymentHelper = null;
	
	final void showOptionsMenu(){
		openOptionsMenu();
	}
	
	/**
	 * For example, productID 3 gives sessionCode 11 and the id decoded from KeyedStringTable10.
	 * productID 9 goes straight to goToPaymentMenu and returns, with no record and no checkout.
	 */
	void startPayment(int productID){
		int sessionCode = 0;
		StringBuilder productIdBuilder = new StringBuilder(128);
		switch(productID){
		case codeOne:
			sessionCode = 1;
			productIdBuilder.append(new KeyedStringTable11().decrypt(NexApp.encKeyA, NexApp.encKeyB));
			break;
		case codeTwo:
			sessionCode = 5;
			productIdBuilder.append(new StringTableDecoderA().decode(NexApp.encKeyA, NexApp.encKeyB));
			break;
		case codeThree:
			sessionCode = 11;
			productIdBuilder.append(new KeyedStringTable10().decrypt(NexApp.encKeyA, NexApp.encKeyB));
			break;
		case codeFour:
			sessionCode = 20;
			productIdBuilder.append(new KeyedStringTable12().decrypt(NexApp.encKeyA, NexApp.encKeyB));
			break;
		case codeFive:
			sessionCode = 40;
			productIdBuilder.append(new KeyedStringTable13().decrypt(NexApp.encKeyA, NexApp.encKeyB));
			break;
		case codeSix:
			sessionCode = 60;
			productIdBuilder.append(new StringTableDecoderB().decode(NexApp.encKeyA, NexApp.encKeyB));
			break;
		default:
			goToPaymentMenu();
			return;
		}
		
		// All six handled cases set a non-zero code, so the record task is always started before
		// checkout begins.
		if(sessionCode != 0){
			SessionRecordTask sessionRecordTask = new SessionRecordTask(Xa_pgc.this, sessionCode);
			sessionRecordTask.execute();
		}
		
		String productID_encoded = productIdBuilder.toString();
		try{
			// 10001 is the request code passed to the checkout. The listener receives the same
			// product id string, plus this activity twice, as context and as owner.
			paymentHelper.startCheckout(Xa_pgc.this, productID_encoded, 10001, new PurchaseCheckListener(Xa_pgc.this, productID_encoded, Xa_pgc.this));
		}catch(Exception e){
			// Any exception from starting checkout is caught here, so startPayment returns
			// normally and the caller never sees the failure.
			try{
				// 10105: report a checkout error to the message handler
				serviceMessenger.send(Message.obtain(null, 10105, 0, 0, "checkout_failed"));
			}catch(RemoteException e2){
				e2.printStackTrace();
			}
		}
	}
	
	/**
	 * A failing toast is ignored, so the return to Xa_py happens whether or not the message could
	 * be shown. The text passes through NexApp.getText first.
	 */
	void showMessageAndReturn(String message){
		try{
			Toast.makeText(Xa_pgc.this, NexApp.getText(message), Toast.LENGTH_LONG).show();
		}catch(Exception e){
		}
		
		goToPaymentMenu();
	}
	
	/**
	 * This starts Xa_py with the zoom transition and finishes this screen. The flags are cleared
	 * before startActivity, so a second call is a no-op.
	 */
	final void goToPaymentMenu(){
		if(canNavigate){
	    	canNavigate = false;
	    	musicActive = false;
	    	startActivity(new Intent(Xa_pgc.this, Xa_py.class));
	    	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	    	finish();
		}
	}
	
	/**
	 * This shares the guard with goToPaymentMenu, so whichever of the two runs first is the only
	 * one that takes effect.
	 */
	final void goToCoinScreen(){
		if(canNavigate){
	    	canNavigate = false;
	    	musicActive = false;
	    	startActivity(new Intent(Xa_pgc.this, WebPortalActivity.class));
	    	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	    	finish();
		}
	}
	
	/**
	 * paymentHelper gets each result first. Only results it reports as unhandled reach the default
	 * Activity handling.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!paymentHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		messageHandler = new WeakMessageHandler(Xa_pgc.this);
		serviceMessenger = new Messenger(messageHandler);
		
		// Without NexApp.instance the screen cannot be built. PurchaseReturnTask is started and
		// onCreate returns, leaving boardView and paymentHelper null.
		if(NexApp.instance == null){
			PurchaseReturnTask purchaseReturnTask = new PurchaseReturnTask(Xa_pgc.this, Xa_pgc.this);
			purchaseReturnTask.execute();
			return;
		}
		
		// Window features must be requested before setContentView, which is why these calls come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		NexApp.initActivity(Xa_pgc.this);
		
		// The FrameLayout stacks views in add order: board at the bottom, then the overlay, then
		// the banner on top when createBannerView returns one.
		contentLayout = new FrameLayout(Xa_pgc.this);
		boardView = new GoogleCheckoutView(Xa_pgc.this, Xa_pgc.this);
		contentLayout.addView(boardView);
		adView = NexApp.createOverlayView(Xa_pgc.this);
		contentLayout.addView(adView);
		bannerView = NexApp.createBannerView(Xa_pgc.this, false, adView);
		if(bannerView != null) contentLayout.addView(bannerView);
		setContentView(contentLayout);
		
		// The three decoded parts are joined in H, I, J order to form the key string. Changing the
		// order changes the key given to PaymentHelper.
		StringTableH encoderH = new StringTableH();
		StringTableI encoderI = new StringTableI();
		StringTableJ encoderJ = new StringTableJ();
		StringBuilder keyBuilder = new StringBuilder(512);
		keyBuilder.append(encoderH.decrypt(NexApp.encKeyA, NexApp.encKeyB));
		keyBuilder.append(encoderI.decrypt(NexApp.encKeyA, NexApp.encKeyB));
		keyBuilder.append(encoderJ.decrypt(NexApp.encKeyA, NexApp.encKeyB));
		paymentHelper = new PaymentHelper(this, keyBuilder.toString());
		// When checkSupport returns false, a checkout_unsupport message goes to the handler and
		// the screen stays open.
		if(paymentHelper.checkSupport(new CheckoutListener(Xa_pgc.this)) == false){
			try{
				serviceMessenger.send(Message.obtain(null, 10105, 0, 0, "checkout_unsupport"));
			}catch(RemoteException e){
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_common, menu);
		// The music item shows the action it will perform: the turn-on text and icon when music is
		// off, and the turn-off ones otherwise.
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
		if(boardView != null) boardView.release();
		super.onDestroy();
	}
	
	/**
	 * Back is consumed here and returns to Xa_py instead of only finishing this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean result = false;
		switch(keyCode){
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
		// Items handled below leave result false. Only unknown ids return the superclass answer.
		boolean result = false;
		switch(item.getItemId()){
		case R.id.menu_music:
			NexApp.toggleMusic(Xa_pgc.this, item);
			break;
		case R.id.menu_homepage:
			NexApp.openHomepage(Xa_pgc.this);
			break;
		case R.id.menu_payment:
			NexApp.openPayment(Xa_pgc.this);
			break;
		case R.id.menu_service:
			NexApp.openService(Xa_pgc.this, 0);
			break;
		case R.id.menu_more:
			NexApp.openMore(Xa_pgc.this);
			break;
		case R.id.menu_exit:
			NexApp.confirmExit(Xa_pgc.this, Xa_pgc.this, null);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return(result);
	}

	@Override
	protected void onPause(){
		// Once a navigation method has cleared musicActive, leaving this screen does not pause the
		// shared player.
		if(musicActive && NexApp.bgmPlayer != null) NexApp.bgmPlayer.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		// The shared player restarts on return to this screen, unless the screen is already being
		// left.
		if(musicActive && NexApp.bgmPlayer != null) NexApp.bgmPlayer.start();
		super.onResume();
	}
}
