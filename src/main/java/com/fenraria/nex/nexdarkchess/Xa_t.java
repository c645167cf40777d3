/*
 * Shows the tutorial pages and leaves for the next screen when the user finishes or presses Back.
 * previousPage and nextPage move pageIndex and keep the two arrow buttons and the visibility of
 * the pages in step with it. finishTutorial saves that the tutorial was seen, then goes to game
 * selection or GameActivity2 depending on GameState.turnCount. When NexApp has not been started
 * yet, onCreate only runs LaunchTask and builds no views.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.evtenia.GameState;

import com.fenraria.nex.NexApp;

import sprite.SceneNode;

import java.util.ArrayList;

/**
 * Tutorial of four pages, indexed 0 to 3, with one page visible at a time.
 */
public class Xa_t extends Activity {
	private final int firstIndex;
	private final int secondIndex;
	private final int thirdIndex;
	private final int fourthIndex;
	private final int fifthIndex;
	private final int pageCount;
	
	private FrameLayout rootLayout;
	private View bannerView;
	private View overlayView;
	private TutorialView pageView;
	
	/**
	 * Cleared on leaving so onPause does not pause the shared music during the transition.
	 */
	boolean playMusic;
	/**
	 * Guards finishTutorial so only its first call starts a new activity.
	 */
	private boolean canAdvance;
	
	/**
	 * Starts empty with room for four; previousPage and nextPage need at least four pages in it.
	 */
	ArrayList<SceneNode> pages;
	private int pageIndex;
	
	public Xa_t() {
		firstIndex = 0;
		secondIndex = 1;
		thirdIndex = 2;
		fourthIndex = 3;
		fifthIndex = 4;
		pageCount = 4;
		
		rootLayout = null;
		bannerView = null;
		overlayView = null;
		pageView = null;
		
		playMusic = true;
		canAdvance = true;
		
		pages = new ArrayList<SceneNode>(4);
		pageIndex = 0;
	}
	
	final void previousPage() {
		// At the first page this does nothing. From page 1 it moves to page 0, disables the back
		// button, enables the forward button and shows only page 0.
		if (pageIndex != 0) {
			--pageIndex;
			pageView.buttons[0].setEnabled(pageIndex != firstIndex);
			pageView.buttons[1].setEnabled(true);
			for (int i = 0; i < pageCount; ++i)
				pages.get(i).setVisible( i == pageIndex );
			
		}
	}	
	
	final void nextPage() {
		// Pages run 0 to 3; from page 2 this moves to 3, the forward button is disabled because 3
		// < 3 is false, and only page 3 stays visible.
		if (pageIndex < 3) {
			++pageIndex;
			pageView.buttons[0].setEnabled(true);
			pageView.buttons[1].setEnabled(pageIndex < 3);
			for (int i = 0; i < pageCount; ++i)
				pages.get(i).setVisible( i == pageIndex );
		}
	}
	
	final void finishTutorial() {
		try{
			// Same preferences file as Xa_spl; the saved Tutorial flag marks the tutorial as seen,
			// and commit writes it before the method moves on.
			SharedPreferences preferences = getSharedPreferences("Fenraria.NexEvteNia", Context.MODE_PRIVATE);
        	SharedPreferences.Editor editor = preferences.edit ();
        	editor.putBoolean("Tutorial", true);    	
        	editor.commit ();
		}catch (ClassCastException ex) {
			NexApp.logException(ex);
		}
		
		if (canAdvance) {
			canAdvance = false;
			playMusic = false;
			
			// A turnCount of 0 goes to game selection; any other value goes to the GameActivity2 screen.
			if (GameState.turnCount == 0)
				startActivity( new Intent(this, Xa_slc.class));
			else
				startActivity(new Intent(this, GameActivity2.class));
			
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	final void showMenu() {
		openOptionsMenu();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without NexApp.instance, only LaunchTask runs and none of the views below are built.
		if (NexApp.instance == null) {
			(new LaunchTask(this, this)).execute();
		} else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
			NexApp.initActivity(this);
			
			rootLayout = new FrameLayout(this);
			
			pageView = new TutorialView(this, this);
			rootLayout.addView(pageView);
			
			overlayView = NexApp.createOverlayView(this);
			rootLayout.addView(overlayView);
			
			// The banner is optional: a null return simply leaves it out.
			bannerView = NexApp.createBannerView(this, false, overlayView);
			if (bannerView != null)
				rootLayout.addView(bannerView);
			
			// Content is set only after all children are added, so the overlay and banner draw
			// above the page view.
			setContentView(rootLayout);
		}		
	}
	
	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        if (!NexApp.musicEnabled) {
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
		if (pageView != null)
			pageView.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent msg) {
		boolean ctrl = false;
		
		switch (keyCode){
		// Back leaves the tutorial the same way the finish button does, and the key is consumed.
		case KeyEvent.KEYCODE_BACK:
			ctrl = true;
			finishTutorial();
			break;
		default:
			ctrl = super.onKeyDown(keyCode, msg);
			break;	
		}
		
		return ctrl;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean ctrl = false;
        switch (item.getItemId()) {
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
	    	ctrl = super.onOptionsItemSelected(item);
            break;
        }
        
        return ctrl;
	}
	
	@Override
	protected void onPause() {
		// Music is paused only while playMusic is set, which finishTutorial clears before leaving.
		if (playMusic && NexApp.bgmPlayer != null) {
			NexApp.bgmPlayer.pause();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if (playMusic && NexApp.bgmPlayer != null)
			NexApp.bgmPlayer.start();
		super.onResume();
	}
}
