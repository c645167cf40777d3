package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.evtenia.EvteNiaMatch;
import app.evtenia.EvteNiaView;
import app.evtenia.GameState;
import com.fenraria.nex.ActionCallback;
import com.fenraria.nex.NexApp;
import com.google.ads.AdView;
import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;

/** Class for game activity */
public class GameActivity2 extends Activity implements ActionCallback, com.google.ads.c_2, IMAdListener
{
	// Game data
	private View adView = null;
	EvteNiaView gameView = null;
	private Messenger messenger = null;
	private Handler handler = null;
	Menu menu = null;
	boolean suppressPause = false;
	boolean musicEnabled = true;
	boolean loaded = true;
	
	// Layout data
	private FrameLayout rootLayout = null;
	private WebView webView = null;
	
	// Custom data
	private boolean adsEnabled = false;

	// Receiver
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
	
	// updateAds()
	// Description: Initialize the ad view. Use the user-set ad type if possible,
	//					otherwise pick one at random. When disabled, remove all ads.
	void updateAds(boolean enable)
	{
		int provider = NexApp.adProvider;
		
		// An ad mode of 0 turns ads off whatever the caller asked for.
		if (NexApp.adMode==0)
			enable = false;
		// Provider 0 means random: one is drawn from adProviders, or 1 is used when that list is
		// empty.
		if (enable)
		{
			adsEnabled = true;
			
			// If random ads, randomly pick
			if (provider == 0 && NexApp.adProviders.size() != 0)
				 provider = NexApp.adProviders.get(NexApp.random.nextInt(NexApp.adProviders.size()));
			else if (provider == 0)
				provider = 1;
			
			// Create and set up ads
			if (provider == 1)
			{
				// If ad exists, remove it.
				if (adView != null)
				{
					// Only one ad view is kept in the layout, so an old one is dropped before the
					// new one takes its place.
					rootLayout.removeView(adView);
					adView = null;
				}

				// Figure out whether to use reg or large ads, and set it up
				com.google.ads.g gsize = com.google.ads.g.d;
				int wad = com.google.ads.g.d.a(this);
				int had = com.google.ads.g.d.b(this);
				
				if (NexApp.adLayout==1)
				{
					gsize = com.google.ads.g.c;
					wad = com.google.ads.g.c.a(this);
					had = com.google.ads.g.c.b(this);
				}
				adView = new AdView(this, gsize, "YOUR_ADMOB_PUBLISHER_ID");

				// Set the ad placement
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wad,had);

				params.leftMargin = 0;
				params.topMargin = 0;
				params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				((AdView)adView).setAdListener(this);
				adView.setLayoutParams(params);
				// Ads start hidden. onAdReceived makes them visible only once an ad arrives while
				// the game state is 3.
				adView.setVisibility(View.INVISIBLE);
				((AdView)adView).a(new com.google.ads.d_2());
				
				// Add ad view to layout
				rootLayout.addView(adView);
			}
			else if (provider == 2)
			{
				// If ad exists, remove it.
				if (adView != null)
				{
					rootLayout.removeView(adView);
					adView = null;
				}

				// Figure out whether to use reg or large ads, and set it up
				int wad = 468;
				int had = 60;
				int adType = 12;
				
				if (NexApp.adLayout==1)
				{
					adType = 10;
					wad = 300;
					had = 250;
				}
				
				// The InMobi sizes above are in dip and are scaled to pixels here. The AdMob sizes
				// come from the size object already worked out for this context.
				wad=NexApp.dp(wad);
				had=NexApp.dp(had);
				adView = new IMAdView(this, adType, "YOUR_INMOBI_APP_ID");

				// Set the ad placement
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wad,had);

				params.leftMargin = 0;
				params.topMargin = 0;
				params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
				((IMAdView)adView).setIMAdListener(this);
				adView.setLayoutParams(params);
				// Hidden until onAdRequestCompleted sees game state 3.
				adView.setVisibility(View.INVISIBLE);
				((IMAdView)adView).loadNewAd(new IMAdRequest());
				
				// Add ad view to layout
				rootLayout.addView(adView);
			}
			
			// State 3 is what the ad callbacks check before showing an ad or pausing the game. It
			// is set even when the provider is neither 1 nor 2 and no ad view was made.
			gameView.setGameState(3);
		}
		else
		{
			// Resume the game and remove all ads
			gameView.resumeGame();


			// adsEnabled is never cleared here, so callbacks from a stopped view still pass the
			// adsEnabled check in the listeners.
			if (adView != null)
			{
				if (adView instanceof AdView)
					((AdView)adView).b();
				else if (adView instanceof IMAdView)
					((IMAdView)adView).stopLoading();
				adView.setVisibility(View.INVISIBLE);
				rootLayout.removeView(adView);
				adView = null;
			}

			if (webView != null)
				webView.setVisibility(View.INVISIBLE);
		}
	}

	// showExitDialog()
	// Description: Displays an exit dialog
	private void showExitDialog()
	{	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert_dlg_exittitle);
		builder.setMessage(R.string.alert_dlg_exitgamesmsg);
		builder.setIcon(R.drawable.icon_sad);
		builder.setPositiveButton(R.string.alert_dlg_ok, new ResumeDialogListener(this,this));
		builder.setNegativeButton(R.string.alert_dlg_cancel, new GameNoOpClickListener(this));
		try
		{
			// A failure to show the dialog is ignored, so a back press may then do nothing
			// visible.
			builder.show();
		}
		catch (Exception e) {}
	}

	// onComplete()
	// Description: Suppresses the auto-pause handling in onPause()
	@Override
	public void onComplete()
	{
		// Nothing in this class clears this flag. Once it is set, every later onPause skips the
		// toast and the auto-pause for the rest of this activity's life, though the music is still
		// paused.
		suppressPause = true;
	}

	// onAdPresent()
	// Description: Called when AdMob receives an ad
	@Override
	public void a(com.google.ads.a_2 arg0)
	{
		// The ad is shown only while ads are on and the game is in state 3; a late ad stays
		// hidden.
		if (adsEnabled && arg0 != null && arg0 instanceof AdView)
		{
			if (gameView.state == 3)
				onAdReceived((View)arg0);
		}
	}

	// onAdFail()
	// Description: Called when AdMob fails to receive an ad
	@Override
	public void a(com.google.ads.a_2 arg0, com.google.ads.e_2 arg1)
	{
		if (adsEnabled && arg0 != null && arg0 instanceof AdView)
			onAdFailed((View)arg0);
	}
	
	// showToast()
	// Description: Shows a notification, used for various functions
	protected void showToast(String msg)
	{
		// An empty message shows nothing, and a null one throws on length().
		if (msg.length() != 0)
		{
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.notify, null);

			TextView tv = (TextView) layout.findViewById(R.id.message);
			tv.setText(msg);

			Toast toast = new Toast(this);
			toast.setView(layout);
			toast.setDuration(Toast.LENGTH_LONG);
			try
			{
				// A failure to show the toast is ignored.
				toast.show();
			}
			catch (Exception e) {}
		}
	}
	
	// onAdLeave()
	// Description: Called when ad app launches browser
	@Override
	public void b(com.google.ads.a_2 arg0)
	{
		if (adsEnabled)
		{
			// The return mode changes on any leave callback while ads are on, even when the view
			// is not an AdView or the game is not in state 3.
			NexApp.returnMode = NexApp.adReturnMode;
		
			if (arg0 != null && arg0 instanceof AdView)
			{
				if (gameView.state == 3)
					onAdPresentScreen((View)arg0);
			}
		}
	}
	
	// onAdDismiss()
	// Description: Called when ad app returns from browser
	@Override
	public void c(com.google.ads.a_2 arg0)
	{
		if (adsEnabled && arg0 != null && arg0 instanceof AdView)
		{
			if (gameView.state == 3)
				onAdDismissScreen((View)arg0);
		}
	}
	
	// onLeave()
	// Description: Called when player taps ad to launch another application
	@Override
	public void d(com.google.ads.a_2 arg0) {}
	
	// onAdDismissScreen()
	// Description: Called when the user returns from viewing the ad
	public void onAdDismissScreen(View view)
	{
		// Resume game
		synchronized(gameView.lock)
		{
			// Resuming happens under the view's lock, matching the pause in onAdPresentScreen.
			gameView.resumeGame();
		}
	}

	// onAdFailed()
	// Description: Internal function to remove ad when it has failed
	public void onAdFailed(View view)
	{
		// A failed ad is only hidden. It stays in the layout until ads are turned off or replaced.
		view.setVisibility(View.INVISIBLE);
	}

	// onAdPresentScreen()
	// Description: Called when the user views an ad
	public void onAdPresentScreen(View view)
	{
		// Hide the ad until the user returns
		view.setVisibility(View.INVISIBLE);
		// Pause the game
		synchronized(gameView.lock)
		{
			// Pausing happens under the view's lock so it does not interleave with other game view
			// updates.
			gameView.pauseGame();
		}
	}
	
	// onAdReceived()
	// Description: Called when the view actually received the ad
	public void onAdReceived(View view)
	{
		view.setVisibility(View.VISIBLE);
	}
	
	/**
	 * InMobi counterpart of the AdMob receive callback, with the same state 3 gate.
	 */
	@Override
	public void onAdRequestCompleted(IMAdView arg0)
	{
		if (adsEnabled && arg0 != null && arg0 instanceof IMAdView)
		{
			if (gameView.state == 3)
				onAdReceived(arg0);
		}
	}

	/**
	 * InMobi counterpart of the AdMob failure callback; failures are handled in any game state.
	 */
	@Override
	public void onAdRequestFailed(IMAdView arg0,IMAdRequest.ErrorCode arg1)
	{
		if (adsEnabled && arg0 != null && arg0 instanceof IMAdView)
		{
			onAdFailed(arg0);
		}
	}
	
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// See if we came from the splash screen or the order screen (likely only the splash screen)

		handler = new GameMessageHandler(this);
		messenger = new Messenger(handler);

		// Without init data the splash task is started and none of the setup below runs, so no
		// content view is set by this branch.
		if (NexApp.instance == null)
		{
			// This means we did not come from splash for some reason, so launch splash to reinitialize
			SplashLaunchTask2 slt = new SplashLaunchTask2(this,this);
			slt.execute(new Void[0]);
		}
		else
		{
			// Set up game data as we're not restarting from a previous state	
			try
			{
				// SharedPreferences getters throw ClassCastException when a stored key holds
				// another type. One such key skips the rest of this setup block, leaving the later
				// fields as a previous game left them.
				SharedPreferences prefs = getSharedPreferences("Fenraria.NexEvteNia",MODE_PRIVATE);

				if (GameState.isDemo)
				{
					// Set demo data
					GameState.secondPlayerId = 2;
					NexApp.firstPlayer = 0;
					GameState.firstSeat = 0;
					GameState.secondSeat = 1;
					//Timer
					GameState.player.setNickname(NexApp.firstPlayerName);
					GameState.player.setRequiredPoints(GameState.scoreLimit);
					GameState.player.setStamp(NexApp.currentStamp());
					GameState.player.setMode(1);
					GameState.secondPlayer.setNickname(NexApp.secondPlayerName);
					GameState.secondPlayer.setRequiredPoints(GameState.scoreLimit);
					GameState.secondPlayer.setStamp(NexApp.currentStamp());
					GameState.secondPlayer.setMode(1);
					
					
					// Pick frame or grid background
					NexApp.background = NexApp.random.nextBoolean() ? GameState.frameBitmap : GameState.gridBitmap;			
					//Puzzle
					GameState.currentPuzzle.addPlayer(NexApp.seed, GameState.firstSeat, GameState.player.getUid());
					GameState.currentPuzzle.addPlayer(GameState.secondPlayerId, GameState.secondSeat, GameState.secondPlayer.getUid());
					for (int i = 0; i < 2; ++i)
					{
						GameState.table.setSlot(i, GameState.currentPuzzle.getSlot(i));
						GameState.table.slotPoints[i]=GameState.scoreLimit;
						GameState.table.getSlot2(i).setSeat(i);
						GameState.currentPuzzle.getSide(i).setSeat(i);
					}
					
				}
				else
				{
					// Set real data or initial values
					// Initialize the queue for this puzzle
					GameState.table.reset();
					GameState.table.setType(1);

					// Generate puzzle
					NexApp.seed = 1;
					GameState.currentPuzzle=new EvteNiaMatch(1,0);
					GameState.currentPuzzle.setStamp(NexApp.seed);

					// Pick the first player randomly
					NexApp.firstPlayer=NexApp.random.nextInt(2);
											
					//Timer
					GameState.player.setNickname(NexApp.nickname);
					GameState.player.setRequiredPoints(GameState.scoreLimit);
					GameState.player.setStamp(NexApp.currentStamp());
					GameState.player.setMode(1);
					
					// Pick frame or grid background
					NexApp.background = NexApp.random.nextBoolean() ? GameState.frameBitmap : GameState.gridBitmap;
						
					// Puzzle
					GameState.currentPuzzle.addPlayer(NexApp.seed, NexApp.firstPlayer, GameState.player.getUid());
													
					// Set the required score
					long reqW=prefs.getLong("SinglePoint", GameState.scoreLimit);
					// A stored goal below the limit is raised to it, and a missing key yields the
					// limit itself. With a limit of 100, a stored 40 becomes 100 and a stored 250
					// stays 250.
					if (reqW < GameState.scoreLimit) {reqW=GameState.scoreLimit;}
					for (int i = 0; i < 2; ++i)
					{
						GameState.table.setSlot(i, GameState.currentPuzzle.getSlot(i));
						// Only a local player gets the stored goal; any other seat plays to the
						// plain limit.
						GameState.table.slotPoints[i]=NexApp.isLocalPlayer(GameState.currentPuzzle.getSlot(i))?reqW:GameState.scoreLimit;
					}
					
					GameState.table.setRound(0);
					
					GameState.table.setLogoShown(false);
					GameState.table.setLogoPending(true);
				}
					
				
				// Set up ops for puzzle
				GameState.currentPuzzle.setTimeLimit(10);
				GameState.currentPuzzle.setBonusTime(0L);
				GameState.currentPuzzle.setStrictMode(GameState.table.getSuperChariot());
				GameState.currentPuzzle.setMaxRepeats(30);
				GameState.currentPuzzle.setUndoCount(3);
				GameState.currentPuzzle.setMode(GameState.table.getMode());
				GameState.currentPuzzle.setLevel(GameState.table.getLevel());
				GameState.currentPuzzle.setRanked(false);
				GameState.currentPuzzle.setRepeatLimit(10);
				GameState.currentPuzzle.setMoveLimit(50);
				GameState.currentPuzzle.setLocal(true);

				// Set default event values
				GameState.table.setRoundLimit(2);
				GameState.table.setHintCount(2);
				GameState.table.setUndoCount(3);
				GameState.table.setTurnSeconds(30);
				GameState.table.setTimed(false);
				GameState.table.setBonusSeconds(10);
				GameState.table.setPenaltySeconds(5);
				GameState.table.setIdleSeconds(30);
				GameState.table.setWarnSeconds(10);
				// Demo adds two players and a normal game adds one, and count follows that.
				GameState.table.count = GameState.isDemo?2:1;
				
				// Outside demo the seed was just set to 1, so the stamp is 1 there.
				GameState.table.stamp = NexApp.seed;
				
				GameState.animationsEnabled = false;
				GameState.gameOver = true;
	
				// Set the score counters to default values
				GameState.table.setMinScore(10L);
				GameState.table.setMaxScore(10000L);
				
				// Reset state that may remain from a previous game
				GameState.lastX=3;
				GameState.lastY=3;
				GameState.dragStartX=10;
				GameState.firstGame = true;
				GameState.needsRefresh = true;
				GameState.elapsed = 500;
				GameState.cooldown = 1000;
				
				NexApp.activeScreen = NexApp.gameScreen;
				NexApp.launchMode = 1;
				NexApp.returnMode = NexApp.launchMode;

				if (!(GameState.isDemo))
				{
					// Set player history and statistics from storage
					GameState.player.setTotalWinPoint(prefs.getLong("Record_TotalWinPoint", 0));
					GameState.player.setTotalLosePoint(prefs.getLong("Record_TotalLosePoint", 0));
					GameState.player.setWins(prefs.getLong("Record_CWinRounds", 0));
					GameState.player.setLosses(prefs.getLong("Record_CLoseRounds", 0));
					GameState.player.setDraws(prefs.getLong("Record_CDrawRounds", 0));
					GameState.player.setRequestDrawTimes(prefs.getLong("Record_RequestDrawTimes", 0));
					GameState.player.setRequestLoseTimes(prefs.getLong("Record_RequestLoseTimes", 0));
					GameState.player.setPlayTime(prefs.getLong("Record_PlayTime", 0));
					GameState.player.setPlayCount(prefs.getLong("Record_PlayCount", 0));
				}
				
			}
			catch (ClassCastException cce) {
				NexApp.logException(cce);
			}
	
			// Intialize activity content
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			NexApp.initActivity(this);
			
			
			// Get user prefs from storage
			try
			{
				SharedPreferences prefs = getSharedPreferences("Fenraria.NexEvteNia",MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				
				GameState.maxLevel = prefs.getInt("GameTime", 10);
				NexApp.soundOn = prefs.getBoolean("Sound", true);

				// Silent mode overrides the stored sound choice for this run only; the preference
				// itself is not rewritten.
				if (NexApp.soundLocked)
					NexApp.soundOn = false;
				
				// Each creation of a game against the computer counts as one play and is written
				// back at once; commit writes synchronously. A demo game loaded no record, so it
				// leaves the stored count as it is.
				if (!GameState.isDemo)
				{
					GameState.player.incrementPlayCount();
					editor.putLong("Record_PlayCount", GameState.player.getPlayCount());
				}
				editor.commit();
			}
			catch (ClassCastException cce)
			{
				NexApp.logException(cce);
			}

			
	
			// Grab layout for manipulation
			rootLayout = new FrameLayout(this);
	   		
			GameState.adsShown  =true;
			NexApp.batteryMonitoring = true;
			NexApp.paused = false;
			
			
			
			
			// Create game view
			gameView = new EvteNiaView(this,messenger,handler,true);
			gameView.requestFocus();
			gameView.setKeepScreenOn(true);
			rootLayout.addView(gameView);
	
			setContentView(rootLayout);
	
		}				
	}
	
	// onCreateOptionsMenu()
	// Description: Creates the options menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Without a game view (onCreate's splash branch, this screen about to close) no menu is
		// shown.
		if (gameView == null)
			return false;
		getMenuInflater().inflate(R.menu.menu_game, menu);
		this.menu = menu;
		// Set auto to be enabled or disabled, along with proper icon
		synchronized (gameView.lock)
		{
			MenuItem item = this.menu.findItem(R.id.menu_auto);
			// Auto-play can only be toggled when the view reports it available; both flags are
			// read under the view's lock.
			item.setEnabled(gameView.autoAvailable);
			if (gameView.autoPlay)
			{
				item.setTitle(R.string.menu_txt_autooff);
				item.setIcon(R.drawable.icon_menu_autooff);
			}
			else
			{
				item.setTitle(R.string.menu_txt_autoon);
				item.setIcon(R.drawable.icon_menu_autoon);
			}
		}
		// Set music icon
		if (!NexApp.musicEnabled)
		{
			// Labels name the action a tap will take, so with music off the item offers to turn it
			// on.
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicon);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicon);
		}
		else
		{
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicoff);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicoff);
		}
		// Set sound 
		if (!NexApp.soundOn)
		{
			menu.findItem(R.id.menu_sound).setTitle(R.string.menu_txt_soundon);
			menu.findItem(R.id.menu_sound).setIcon(R.drawable.icon_menu_soundon);
		}
		else
		{
			menu.findItem(R.id.menu_sound).setTitle(R.string.menu_txt_soundoff);
			menu.findItem(R.id.menu_sound).setIcon(R.drawable.icon_menu_soundoff);
		}

		// Returning true makes the menu display.
		return true;
	}

	@Override
	protected void onDestroy()
	{
		GameState.adsShown  =false;
		NexApp.batteryMonitoring = false;
		// Clean up any loose ends
		if (gameView != null)
		{
			// release waits for any thread holding the view's lock before tearing the view down.
			synchronized (gameView.lock)
			{
				gameView.release();
			}
		}

		if (NexApp.pendingNotices != null)
		{
			// Each queue is cleared under its own monitor, so this waits for any thread holding
			// that list's lock.
			synchronized (NexApp.pendingNotices)
			{
				NexApp.pendingNotices.clear();
			}
		}
		if (NexApp.pendingNotices != null)
		{
			synchronized (NexApp.pendingNotices)
			{
				NexApp.pendingNotices.clear();
			}
		}
		
		// The base class is called last, after the game state is torn down.
		super.onDestroy();
	}

	/**
	 * InMobi counterpart of the AdMob dismiss callback.
	 */
	@Override
	public void onDismissAdScreen(IMAdView arg0)
	{
		if (adsEnabled && arg0 != null && arg0 instanceof IMAdView)
		{
			if (gameView.state == 3)
				onAdDismissScreen(arg0);
		}		
	}
	
	// onKeyDown()
	// Called when the user presses a key
	// @param keyCode the keycode for the key pressed
	// @param event key event
	// @return true if the event was handled completely, false otherwise
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		boolean ret = false;
		switch (keyCode)
		{
			// Back never finishes the activity directly; it only asks through the exit dialog.
			case KeyEvent.KEYCODE_BACK:
				{
					ret=true;
					
					showExitDialog();
				}
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onLeaveApplication(IMAdView arg0) {}

	// onOptionsItemSelected()
	// Description: Does options button processes
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.menu_service:
			{
				NexApp.openService(this,0);
			}
			// Returning false lets the framework go on with its normal handling of the item.
			return false;
			case R.id.menu_auto:
			{
				synchronized (gameView.lock)
				{
					gameView.autoPlay = !gameView.autoPlay;
					gameView.updateAutoPlay();
				}
			}
			return false;
			case R.id.menu_music:
			{
				NexApp.toggleMusic(this,item);
			}
			return false;
			case R.id.menu_sound:
			{
				// The label is set for the state after the toggle below, so turning sound on shows
				// the "sound off" action.
				if (!NexApp.soundOn)
				{
					item.setTitle(R.string.menu_txt_soundoff);
					item.setIcon(R.drawable.icon_menu_soundoff);
				}
				else
				{
					item.setTitle(R.string.menu_txt_soundon);
					item.setIcon(R.drawable.icon_menu_soundon);
				}
				NexApp.soundOn = !NexApp.soundOn;

				try
				{
					SharedPreferences prefs = getSharedPreferences("Fenraria.NexEvteNia",MODE_PRIVATE);
					
					SharedPreferences.Editor editor = prefs.edit();
					editor.putBoolean("Sound", NexApp.soundOn);
					editor.commit();
				}
				catch (ClassCastException cce) {
					NexApp.logException(cce);
				}
			}
			return false;
			case R.id.menu_exit:
			{
				showExitDialog();
			}
			return false;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	// onPause()
	// Description: On application pause, release listeners,
	//				pause the music and the game
	@Override
	protected void onPause()
	{
		if (musicEnabled && NexApp.bgmPlayer != null)
		{
			NexApp.bgmPlayer.pause();
		}
		if (!suppressPause && gameView != null)
		{
			showToast(getString(R.string.autopause_pause));

			// Set to PAUSE state
			NexApp.paused = true;
			synchronized (gameView.lock)
			{
				gameView.setPause(2);
				// While the activity is paused, auto-play is switched on for the game view.
				gameView.autoPlay = true;
				gameView.updateAutoPlay();
			}
		}
		
	
		// This is paired with registerReceiver in onResume. Unregistering a receiver that is not
		// registered throws, so the two calls must stay balanced.
		unregisterReceiver(batteryReceiver);
		
		
		super.onPause();
	}

	// onResume()
	// Desription: On application resume, activate listeners,
	//				and resume the music and the game
	@Override
	protected void onResume()
	{	
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is sticky, so the receiver is handed the latest battery state
		// right after it registers.
		registerReceiver(batteryReceiver, filter);

		if (musicEnabled && NexApp.bgmPlayer != null)
		{
			NexApp.bgmPlayer.start();
		}

		// Set to READY state
		NexApp.paused = false;
		if (gameView != null)
		synchronized (gameView.lock)
		{
			gameView.setPause(0);
			// Resuming always turns auto-play off, so an auto-play choice made from the menu does
			// not survive a pause.
			gameView.autoPlay = false;
			gameView.updateAutoPlay();
		}
		super.onResume();
	}

	/**
	 * InMobi counterpart of the AdMob leave callback, without the return mode change.
	 */
	@Override
	public void onShowAdScreen(IMAdView arg0)
	{
		if (adsEnabled && arg0 != null && arg0 instanceof IMAdView)
		{
			if (gameView.state == 3)
				onAdPresentScreen(arg0);
		}
	}
	
}
