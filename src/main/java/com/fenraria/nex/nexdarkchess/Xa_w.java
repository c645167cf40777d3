/*
 * Shows the main menu: it starts the background music, shows the connection type once, offers an
 * app update, and opens login, single game or battle setup. onCreate clears the NexApp listeners
 * that other screens set, builds WelcomeView and a Messenger on MenuHandler, and may post
 * deferredTask when notices are pending. Each open method uses canNavigate so only the first one
 * starts an activity, and it clears playMusic so onPause leaves the music running. The update path
 * runs from showUpdateDialog through startUpdateDownload, which shows a progress dialog and starts
 * a download thread that shares a Flag with the cancel listener.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Messenger;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.evtenia.GameState;

import com.fenraria.nex.NexApp;

import data.Flag;

import other.Session2;

public class Xa_w extends Activity {
	
	private final int firstIndex;
	private final int secondIndex;
	private final int thirdIndex;
	private final int fourthIndex;
	private final int fifthIndex;
	
	private WelcomeView menuView;	
	Messenger messenger;
	Handler handler;
	
	boolean playMusic;
	private boolean canNavigate;
	/**
	 * Static, so the connection toast is shown once for as long as the class stays loaded, not
	 * once per screen.
	 */
	private static boolean toastShown = false;
	
	/**
	 * Set when the update download starts.
	 */
	ProgressDialog updateDialog;
	
	public Xa_w() {
		firstIndex = 0;
		secondIndex = 1;
		thirdIndex = 2;
		fourthIndex = 3;
		fifthIndex = 4;
		
		menuView = null;
		messenger = null;
		handler = null; 
		
		playMusic = true;
		canNavigate = true;
		
		updateDialog = null;
	}
	
	final void openLogin() {
		if (canNavigate) {
			canNavigate = false;
			playMusic = false;
			
			startActivity( new Intent (this, Xa_lg.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	final void openSingleGame() {
		if (canNavigate) {
			canNavigate = false;
			playMusic = false;
			
			startActivity( new Intent (this, Xa_sgl.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	/**
	 * The black score is reset before the battle setup screen opens.
	 */
	final void openBattleSetup() {
		if (canNavigate) {
			canNavigate = false;
			playMusic = false;
			
			GameState.scoreBlack = 0;
			startActivity( new Intent (this, Xa_sglbs.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	final void showMenu() {
		openOptionsMenu();
	}
	
	private void showExitDialog() {
		NexApp.confirmExit(this, this, null);
	}
	
	private void showUpdateDialog() {
		// Does nothing unless an update is available; a mandatory update gives no cancel button
		// and cannot be dismissed.
		if (NexApp.updateInfo.available){
			final TextView message = new TextView (this);

			// The message is parsed as HTML, and LinkMovementMethod makes its links clickable.
			message.setText(Html.fromHtml(NexApp.updateInfo.message));
			message.setMovementMethod(LinkMovementMethod.getInstance());
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.updatetitle);
			builder.setView(message);
			builder.setIcon(R.drawable.icon_sys5);
			builder.setCancelable(!NexApp.updateInfo.mandatory);
			builder.setPositiveButton(R.string.alert_dlg_ok, new DialogConfirmListener(this));
			if (!NexApp.updateInfo.mandatory)
				builder.setNegativeButton(R.string.alert_dlg_cancel, new DialogIgnoreListener(this));
			
			try { 
				builder.show();
			}
			catch (Exception e) {
			}			
		} 
	}		
	
	
	
	final void startUpdateDownload() {
		// The download thread and the cancel listener share this Flag, which starts enabled.
		final Flag update = new Flag();
		update.enabled = true;
		
		updateDialog = new ProgressDialog(this);
		updateDialog.setMessage(getString(R.string.updateprogress));
		// Progress runs from 0 to 100 on a horizontal bar.
		updateDialog.setMax(100);
		updateDialog.setProgress(0);
		updateDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Only an optional update can be cancelled, and only then is the cancel listener added.
		updateDialog.setCancelable(!NexApp.updateInfo.mandatory);
		if (!NexApp.updateInfo.mandatory)
			updateDialog.setOnCancelListener(new DialogCancelListener(this, update));
		updateDialog.show();
			
		try {
			UpdateDownloadThread thread = new UpdateDownloadThread(this, NexApp.debug ? "HttpDownloadUpdateFile" : "", update);
			// As a daemon, the thread does not keep the process alive on its own.
			thread.setDaemon(true);
			thread.start();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Made when the activity is made, and posted from onCreate only when notices are pending.
	 */
	Runnable deferredTask = new LauncherLoadTask(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without NexApp.instance, only SplashDelayTask2 runs and no views are built.
		if (NexApp.instance == null) {
			SplashDelayTask2 task = new SplashDelayTask2(this, this);
			task.execute();
		} else {
			// Clears the listeners, for example the ones Xa_slcs sets, so NexApp no longer calls
			// back to those screens.
			NexApp.loginListener = null;
			NexApp.connectionListener = null;
			NexApp.resultListener = null;
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
			NexApp.initActivity(this);
		
			handler = new MenuHandler(this);
			messenger = new Messenger(handler);
			
			menuView = new WelcomeView(this, this);
			setContentView(menuView);
			if (!toastShown) {
			// Maps connectionType to a label: 1 wifi, 2 3G, 3 3GR, 4 LAN, 5 Bluetooth, and any
			// other value, such as 0, gives the none text.
			int connectionStringID = NexApp.connectionType == 1 ? R.string.connection_txt_wifi
					: NexApp.connectionType == 2 ? R.string.connection_txt_3G
							: NexApp.connectionType == 3 ? R.string.connection_txt_3GR
									: NexApp.connectionType == 4 ? R.string.connection_txt_lan
											: NexApp.connectionType == 5 ? R.string.connection_txt_bluetooth
													: R.string.connection_txt_none;
			try {
				Toast.makeText(this, connectionStringID, Toast.LENGTH_LONG).show();
			} catch (Exception e) {}
			toastShown = true;
			}
	
			// Pending notices are handled 200 ms later through deferredTask instead of inside
			// onCreate.
			if (NexApp.pendingNotices.size() > 0)
				handler.postDelayed(deferredTask, 200);
	
			// When deviceKey contains the text "null", the screen closes, the session shuts down
			// and the sound pool is released, and no music or update check follows.
			if (NexApp.deviceKey.contains("null")) {
				setResult(RESULT_OK);
				finish();
				Session2.shutdown(true);
				if (NexApp.soundPool != null)
					NexApp.soundPool.release();
			} else {
				// scoreRed is set to 1 here, so the double toggleMusic call below runs only while
				// scoreRed holds some other value.
				if (GameState.scoreRed != 1) {
					GameState.scoreRed = 1;
					if (NexApp.musicEnabled && !NexApp.musicForcedOff && NexApp.bgmPlayer != null) {
						NexApp.toggleMusic(this, null);
						NexApp.toggleMusic(this, null);
					}
				}	
				// Starts music only if it is enabled, not forced off, and no player exists yet.
				if (NexApp.musicEnabled && !NexApp.musicForcedOff && NexApp.bgmPlayer == null)
					NexApp.startMusic(this);
				
				showUpdateDialog();
			}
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
		if (menuView != null)
			menuView.release();
		
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent msg)
	{
		boolean ctrl = false;

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Back asks for exit confirmation instead of closing the screen, and the key is
			// consumed.
			ctrl = true;
			showExitDialog();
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
		// Music is paused only while playMusic is set; the open methods clear it so music carries
		// on into the next screen.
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
