/*
 * Starts the app: fills the shared NexApp state from the display and build, sets bitmap options,
 * shows SplashView, and starts the config and asset tasks. Setting NexApp.instance here is what
 * lets the other screens skip their own startup task. loadAssets fills GameState's bitmaps and
 * NexApp's sound ids, and openMainMenu moves on to the Xa_w screen and closes this one. Back
 * closes the activity and shuts the session down.
 */
package com.fenraria.nex.nexdarkchess;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import app.evtenia.GameState;

import com.fenraria.nex.NexApp;

import other.Session2;

import java.util.Locale;

public class Xa_spl extends Activity {
	
	MediaPlayer music = null;
	
	private SplashView loadingView = null;
	
	boolean resourcesLoaded = false;
	
	protected void loadAssets() {
		// Each bitmap is decoded with NexApp.bitmapOptions, so onCreate must set those options
		// before this runs.
		GameState.boardBitmap = NexApp.loadBitmap("role/Default.dat", NexApp.bitmapOptions);
		GameState.frameBitmap = NexApp.loadBitmap("role/Female.dat", NexApp.bitmapOptions);
		GameState.gridBitmap = NexApp.loadBitmap("role/Male.dat", NexApp.bitmapOptions);
		GameState.pieceBitmap = NexApp.loadBitmap("role/Computer1.dat", NexApp.bitmapOptions);
		GameState.selectBitmap = NexApp.loadBitmap("role/Computer2.dat", NexApp.bitmapOptions);
		// Index 0 is left null; the loop fills 1 to 28, so i = 5 loads "common/level/Level5.dat".
		GameState.numberBitmaps = new Bitmap[29];
		for (int i = 1; i <= 28; ++i)
			GameState.numberBitmaps[i] = NexApp.loadBitmap(String.format(Locale.US, "common/level/Level%d.dat", i), NexApp.bitmapOptions);
		
        // Four streams at once on the music stream, so effects follow the same volume keys as the
        // music.
        NexApp.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        
        if (NexApp.soundPool != null) {
            NexApp.clickSoundId = NexApp.soundPool.load(this, R.raw.buttonclick, 1);        
            NexApp.hoverSoundId = NexApp.soundPool.load(this, R.raw.buttonover, 1);
            
            // Game sounds are stored under keys 1 to 8, each mapped to the id that load returns.
            NexApp.soundIds.put(1, NexApp.soundPool.load(this, R.raw.waveopenpiece, 1));
            NexApp.soundIds.put(2, NexApp.soundPool.load(this, R.raw.wavemovepiece, 1));
            NexApp.soundIds.put(3, NexApp.soundPool.load(this, R.raw.waveeatpiece, 1));
            NexApp.soundIds.put(4, NexApp.soundPool.load(this, R.raw.waveeatpiececannon, 1));
            NexApp.soundIds.put(5, NexApp.soundPool.load(this, R.raw.waveeatpiecehappy, 1));
            NexApp.soundIds.put(6, NexApp.soundPool.load(this, R.raw.waveeatpiecesad, 1));
            NexApp.soundIds.put(7, NexApp.soundPool.load(this, R.raw.waveoffense0, 1));
            NexApp.soundIds.put(8, NexApp.soundPool.load(this, R.raw.waveoffense1, 1));
        }
	}
	
	protected void openMainMenu() {
		com.a.j.a(true);
		
		com.a.a_2.a(getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY");		
    	// Moves on to the Xa_w screen and finishes this one so Back does not return to the splash.
    	startActivity(new Intent(this, Xa_w.class));
    	overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    	finish();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Other screens test NexApp.instance for null to decide whether startup has already run.
		NexApp.instance = (NexApp)getApplication();
		NexApp.resources = NexApp.instance.getResources();
		NexApp.displayMetrics = NexApp.resources.getDisplayMetrics();
		NexApp.screenWidth = NexApp.displayMetrics.widthPixels;
		NexApp.screenHeight = NexApp.displayMetrics.heightPixels;
		// Swaps the values so screenWidth is always the longer side; a 1080 by 1920 portrait
		// reading becomes width 1920, height 1080, matching the landscape orientation set below.
		if (NexApp.screenHeight > NexApp.screenWidth) {
			NexApp.screenWidth = NexApp.displayMetrics.heightPixels;
			NexApp.screenHeight = NexApp.displayMetrics.widthPixels;
		}
		NexApp.densityDpi = NexApp.displayMetrics.densityDpi;
		NexApp.density = NexApp.displayMetrics.density;
		
		// Runs after the screen sizes and density are stored.
		NexApp.initScale();
		
		NexApp.sdkVersion = Build.VERSION.SDK_INT;
		
		if (NexApp.debug) {
			NexApp.log("ITW", 		String.format(Locale.US, "WIDTH: %d", 					NexApp.screenWidth));
			NexApp.log("ITW", 		String.format(Locale.US, "HEIGHT: %d", 					NexApp.screenHeight));
			NexApp.log("ITW", 		String.format(Locale.US, "DENSITY DPI: %d", 			NexApp.densityDpi));
			NexApp.log("ITW", 		String.format(Locale.US, "DENSITY: %f", 				NexApp.density));
			
			NexApp.log("ITW", 		String.format(Locale.US, "CODENAME: %s", 				Build.VERSION.CODENAME));
			NexApp.log("ITW", 		String.format(Locale.US, "INCREMENTAL %s", 				Build.VERSION.INCREMENTAL));
			NexApp.log("ITW", 		String.format(Locale.US, "RELEASE: %s", 				Build.VERSION.RELEASE));
			NexApp.log("ITW", 		String.format(Locale.US, "API: %d", 					NexApp.sdkVersion));
		}
		
		// Set before any bitmap is loaded, so every bitmap is decoded with these options.
		NexApp.bitmapOptions.inScaled = true;			
		NexApp.bitmapOptions.inPurgeable = true;
		
		// Allow all operations on the main thread where StrictMode exists.
		try {
            // If the class is missing, forName throws and setThreadPolicy is never reached; the
            // catch ignores that.
            Class.forName("android.os.StrictMode");
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        } catch (Exception e) {
        }
		
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		loadingView = new SplashView(this, this);
		setContentView(loadingView);
				
		NexApp.initActivity(this);
		
		NexApp.initialize();

		NexApp.setLaunchActivity(this, getClass());
		
		ConfigTask task = new ConfigTask(this, this);
		task.execute();
		
		SharedPreferences preferences = getSharedPreferences("Fenraria.NexEvteNia", MODE_PRIVATE);
		// Music defaults to on when no value is saved, and musicForcedOff overrides the saved
		// choice.
		NexApp.musicEnabled = preferences.getBoolean("Music", true);
		if (NexApp.musicForcedOff)
			NexApp.musicEnabled = false;
		
		AssetLoadTask preferenceTask = new AssetLoadTask(this);
		preferenceTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		if (music != null) {
			music.release();
			music = null;
		}
		if (loadingView != null)
			loadingView.release();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent msg)
	{
		boolean ctrl = false;

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back ends the activity and shuts the session down; ctrl stays false, so the
			// superclass never sees this key.
			setResult(RESULT_OK);
			finish();
			Session2.shutdown(true);
			break;
		default:	
			ctrl = super.onKeyDown(keyCode, msg);
			break;
		}
		
		return ctrl;
	}		
}
