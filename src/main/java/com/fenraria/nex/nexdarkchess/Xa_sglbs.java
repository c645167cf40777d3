/*
 * Collects options for a new match on a SetupBoardView and starts it, or returns to the screen it
 * came from. startGame reads the board's controls by fixed positions in boardView.buttons, casting
 * each to InputField, NumberSetting or ToggleSprite. It writes the level, player names and two
 * rule toggles into GameState.table and NexApp, then builds a new EvteNiaMatch. Navigation uses
 * the shared canNavigate and playMusic fields: only the first call starts an activity, and
 * clearing playMusic keeps onPause from pausing background music during the switch.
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
import android.widget.ViewFlipper;

import com.fenraria.nex.NexApp;
import sprite.InputField;
import sprite.NumberSetting;
import sprite.ToggleSprite;
import app.evtenia.EvteNiaMatch;
import app.evtenia.GameState;

public class Xa_sglbs extends Activity 
{ 
	/** boardView button index */
	private final int account1Index = 0;
	private final int account2Index = 1;
	private final int modeIndex = 2;
	private final int superChariotIndex = 3;
	private final int showPrisonerIndex = 4;
	private final int sixthIndex = 5;
	private final int seventhIndex = 6;
	private final int eighthIndex = 7;
	private final int ninthIndex = 8;
	
	/** The app layers */
    private FrameLayout rootLayout = null;
    private View bannerView = null;
    private ViewFlipper flipper = null;
	private SetupBoardView boardView = null;
	Handler handler = null;
	boolean playMusic = true;
	private boolean canNavigate = true;
	
	/** Setup game properties for further adjustments */
	final void startGame() {
		// Puzzle defaults
		GameState.table.reset();
		GameState.table.setMode(1);
		// A fixed seed of 1, which is also stamped onto the match below.
		NexApp.seed = (long)1;		
		
		// Apply the chosen level
		NumberSetting levelSetting = (NumberSetting) boardView.buttons[modeIndex];
		// The level is the NumberSetting's selected index, and the match is created with the value
		// read back through getLevel.
		GameState.table.setLevel(levelSetting.getSelectedIndex());
		
		// Set current puzzle
		GameState.currentPuzzle = new EvteNiaMatch(1, GameState.table.getLevel());
		GameState.currentPuzzle.setStamp(NexApp.seed);
		
		// Player settings
		NexApp.firstPlayerName = ((InputField) boardView.buttons[account1Index]).getText().trim();
		NexApp.secondPlayerName = ((InputField) boardView.buttons[account2Index]).getText().trim();
		ToggleSprite superChariotToggle = (ToggleSprite) boardView.buttons[superChariotIndex];
		GameState.table.setSuperChariot(superChariotToggle.isOn());
		ToggleSprite showPrisonerToggle = (ToggleSprite) boardView.buttons[showPrisonerIndex];
		GameState.table.setShowPrisoner(showPrisonerToggle.isOn());
		
		// The settings above are written on every call; only the navigation below is limited to
		// the first call.
		if (canNavigate) {
			canNavigate = false;
			playMusic = false;
			// Set true here, whereas Xa_sgl sets isDemo false in its onCreate.
			GameState.isDemo = true;
			boolean skipTutorial = false;
			try {
				// Same preference check as in Xa_sgl: a ClassCastException is logged and leaves
				// skipTutorial false.
				skipTutorial = getSharedPreferences("Fenraria.NexEvteNia", MODE_PRIVATE).getBoolean("Tutorial", false);
			} catch (ClassCastException e) {
				NexApp.logException(e); // Something went wrong..
			}
			if (GameState.hintsEnabled == true && skipTutorial == false) {
				GameState.turnCount = 1;
				startActivity(new Intent(this, Xa_t.class));
			} else {
				startActivity(new Intent(this, GameActivity2.class));
			}
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	final void showMenu() {
		openOptionsMenu();
	}
	
	final void goBack() {
		if (canNavigate) {
			canNavigate = false;
			playMusic = false;
			// Xa_sgl.openSetup sets scoreBlack to 1, so a setup opened from there returns to
			// Xa_sgl, while a value of 0 sends the player to Xa_w.
			if (GameState.scoreBlack == 0) {
				startActivity(new Intent(this, Xa_w.class));
			} else {
				startActivity(new Intent(this, Xa_sgl.class));
			}
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an app instance this screen runs SetupExitToSplashTask and builds no views, leaving boardView
		// null for onDestroy.
		if (NexApp.instance == null)
		{
			new SetupExitToSplashTask(this, this).execute();	
		} else { 
			// Window features must be requested before setContentView.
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
	        boardView = new SetupBoardView(this, this);
	        // Layers stack in add order: board, flipper, then the banner on top when one is
	        // created.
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
		}
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_common, menu);
		// The music item shows the action it would take, offering to turn music on when it is
		// currently disabled.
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
			goBack();
			break;
		default:
			skip = false;
			break;
		}
		// Back goes through goBack, so it follows the same scoreBlack route and the canNavigate
		// guard.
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
		default:
			skip = false;
			break;
		}
		// Handled items return false, and other items get the superclass result.
		return skip ? false : super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		// Paused only until a navigation call clears playMusic, so music continues across the
		// activity switch.
		if (playMusic == true && null != NexApp.bgmPlayer) {  
    		NexApp.bgmPlayer.pause(); 
    	}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (playMusic == true && null != NexApp.bgmPlayer) {  
    		NexApp.bgmPlayer.start(); 
    	} 
		super.onResume();
	}
}
