/*
 * Shows a landscape, full-screen screen and routes from it to the game, setup, record or Xa_w
 * activities. The screen is a MenuBoardView with an overlay flipper and an optional banner,
 * stacked in a FrameLayout. Every navigation method shares the canNavigate and playMusic fields:
 * the first call clears both, starts the target with a zoom transition and finishes this activity.
 * Later calls then do nothing, and onPause leaves background music running. onCreate builds the
 * views only when NexApp.instance exists and otherwise hands off to LaunchSplashTask. A nickname
 * dialog appears at start when the stored nickname is empty, or from the menu.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fenraria.nex.NexApp;
import app.evtenia.GameState;

public class Xa_sgl extends Activity
{	
	/** boardView button index */
	private final int firstIndex = 0;
	private final int secondIndex = 1;
	private final int thirdIndex = 2;
	private final int fourthIndex = 3;
	private final int fifthIndex = 4;
	private final int sixthIndex = 5;
	
	/** The app layers */
    private FrameLayout rootLayout = null;
    private View bannerView = null;
    ViewFlipper flipper = null;
	private MenuBoardView boardView = null;
	Handler handler = null;
	/**
	 * While true, onPause and onResume pause and restart NexApp.bgmPlayer; each navigation method
	 * sets it false so the player is not paused as this activity leaves.
	 */
	boolean playMusic = true;
	/**
	 * Cleared by the first navigation call and never set back, so a repeated tap or key press
	 * cannot start a second activity.
	 */
	private boolean canNavigate = true;
	
	final void openGame() {
		if (canNavigate) {
			canNavigate = false;
			playMusic = false;
			boolean skipTutorial = false;
			// A stored "Tutorial" value of another type throws ClassCastException; it is logged
			// and skipTutorial stays false, so the tutorial path is taken whenever hints are
			// enabled.
			try {
				skipTutorial = getSharedPreferences("Fenraria.NexEvteNia", MODE_PRIVATE).getBoolean("Tutorial", false);
			} catch (ClassCastException e) {
				NexApp.logException(e); // Something went wrong..
			}
			if (GameState.hintsEnabled == true && skipTutorial == false) {
				// Reset to 1 before Xa_t starts; GameActivity2 is started directly when hints are
				// off or the tutorial preference is set.
				GameState.turnCount = 1;
				startActivity(new Intent(this, Xa_t.class));
			} else {
				startActivity(new Intent(this, GameActivity2.class));
			}
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	final void openSetup() {
		if (canNavigate) {
			// Marks the route into setup: Xa_sglbs.goBack returns to this class when scoreBlack is
			// nonzero and to Xa_w when it is 0.
			GameState.scoreBlack = 1;
			canNavigate = false;
			playMusic = false;
			startActivity(new Intent(this, Xa_sglbs.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	final void openRecord() {
		if (canNavigate) {
			canNavigate = false;
			playMusic = false;
			startActivity(new Intent(this, Xa_sglrc.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	final void showMenu() {
		openOptionsMenu();
	}
	
	final void openMainMenu() {
		if (canNavigate) {
			canNavigate = false;
			playMusic = false;
			startActivity(new Intent(this, Xa_w.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	protected void showNicknameDialog(boolean isFirst) {
		// Inflate the nickname input view 
		LayoutInflater factory = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		View textEntryView = factory.inflate(R.layout.nickname, null);
		// Width comes from NexApp.contentWidth() while height wraps the inflated content.
		textEntryView.setLayoutParams(new FrameLayout.LayoutParams(NexApp.contentWidth(), FrameLayout.LayoutParams.WRAP_CONTENT)); 
		
		// Retrieve nickname
		String nickName = NexApp.nickname;
		// With no saved nickname a default is built from the current time: "N" followed by twelve
		// digits for two-digit year, month, day, hour, minute and second.
		if (nickName.length() == 0) {
			Time now = new Time();
			now.setToNow();
			nickName = "N" + now.format("%y%m%d%H%M%S");
		}
		
		// Set initial string
		((EditText) textEntryView.findViewById(R.id.nickname)).setText(nickName);
		TextView info = ((TextView) textEntryView.findViewById(R.id.info));
		// isFirst is true from onCreate when no nickname exists and false from the change-nickname
		// menu item, which picks the hint text shown.
		if (isFirst == true) {
			info.setText(R.string.myrank_txt_hint1);
		} else {
			info.setText(R.string.myrank_txt_hint2);
		}
		
		// Create the nickname input dialog
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.myrank_txt_title);
		dialog.setView(textEntryView);
		dialog.setCancelable(true);
		// NicknameConfirmListener receives the inflated view so it can read the edited text when
		// OK is pressed.
		dialog.setPositiveButton(R.string.alert_dlg_ok, new NicknameConfirmListener(this, textEntryView, this));
		dialog.show();
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an app instance no views are built and boardView stays null, which is why
		// onDestroy checks it before release.
		if (NexApp.instance == null)
		{
			new LaunchSplashTask(this, this).execute();	
		} else { 
			// Window features must be requested before setContentView, so these calls come first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);	
			setVolumeControlStream(AudioManager.STREAM_MUSIC); 
			NexApp.initActivity(this);
			
			// Create message handler
			handler = new Handler();
			
			// Initialise the root layout
	        rootLayout = new FrameLayout(this);

	        // Initialise the board view
	        boardView = new MenuBoardView(this, this);
	        // FrameLayout draws later children on top: the board at the bottom, then the flipper,
	        // then the banner only if NexApp.createBannerView returned one.
	        rootLayout.addView(boardView);
	        
	        // Try to create view flipper
	        flipper = (ViewFlipper)NexApp.createOverlayView(this);
	        rootLayout.addView(flipper);
	        
	        // Create a banner view
	        bannerView = NexApp.createBannerView(this, false, flipper);
	        if (null != bannerView) {
	        	rootLayout.addView(bannerView);
	        }
	        
	        setContentView(rootLayout);
	        
	        // Player play in single player game
	        GameState.isDemo = false;

	        // Check the nickname
	        if (NexApp.nickname.length() == 0) {
	        	showNicknameDialog(true);
	        }
		}
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_single, menu);
		// The music item names the action it would take: with music off it offers turning it on,
		// and the reverse when music is on.
		if (!NexApp.musicEnabled) {
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicon);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicon);
		} else {
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicoff);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicoff);
		}
        return true;
    }
	
	@Override
	protected void onDestroy() {
		if (null != boardView) { 
			boardView.release(); 
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean skip = true;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			openMainMenu();
			break;
		default:
			skip = false;
			break;
		}
		// Back is consumed after openMainMenu; every other key goes to the default handling.
		return skip ? true : super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean skip = true;
		switch (item.getItemId())
		{
		case R.id.menu_music:
			NexApp.toggleMusic(this, item);
			break;
		case R.id.menu_homepage:
			NexApp.openHomepage(this);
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
		case R.id.menu_changenick:
			showNicknameDialog(false);
			break;
		default:
			skip = false;
			break;
		}
		// Handled items return false, while unhandled ones fall through to the superclass result.
		return skip ? false : super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		// Skipped once a navigation method has cleared playMusic, so the music keeps playing into
		// the next activity.
		if (playMusic == true && NexApp.bgmPlayer != null) {  
    		NexApp.bgmPlayer.pause(); 
    	}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (playMusic == true && NexApp.bgmPlayer != null) {  
    		NexApp.bgmPlayer.start(); 
    	} 
		super.onResume();
	}
}
