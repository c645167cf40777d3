/*
 * Shows the server list screen, runs the login to the server the user picks, and then moves on to
 * the lobby, a game or game selection. The activity registers itself as NexApp's login and
 * connection listener. connectTo stores the chosen server in NexApp, resets the connection and
 * starts LoginTask3, while the callbacks dismiss the progress dialog, pass login errors to
 * handler, or navigate away. The busy flag spans one login attempt, and canNavigate lets only the
 * first navigation call start another activity. Background music keeps playing across screens
 * because each navigation clears playMusic before finish.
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenraria.nex.LoginListener;
import com.fenraria.nex.ConnectionListener;
import com.fenraria.nex.NexApp;
import com.fenraria.nex.ServerInfo;

public class Xa_slcs extends Activity implements LoginListener, ConnectionListener {
	
	private final int musicOn;
	private final int optionOne;
	private final int optionTwo;

	/**
	 * While non-null, beginLogin returns at once, so a second login cannot start;
	 * onDismissProgress sets it back to null.
	 */
	ProgressDialog progressDialog;
	
	private FrameLayout frameLayout;
	private View overlay;
	ServerListView serverListView;
	private Messenger messenger;
	Handler handler;
	
	boolean playMusic;
	boolean canNavigate;
	/**
	 * Volatile so the false written in onDestroy is seen by threads that read it.
	 */
	volatile boolean running;
	/**
	 * True from beginLogin until showErrorDialog or onReconnectFailed clears it.
	 */
	boolean busy;
	
	public Xa_slcs() {
		musicOn = 0;
		optionOne = 1;
		optionTwo = 2;
		progressDialog = null;
		frameLayout = null;
		overlay = null;
		serverListView = null;
		messenger = null;
		handler = null; 
		
		playMusic = true;
		canNavigate = true;
		running = false;
		busy = false;
	}
	
	/**
	 * Uses errorText when it is non-null and non-empty, otherwise the message NexApp.errorMessage
	 * gives for errorCode; an empty string counts as no text.
	 */
	final void showErrorDialog(final int errorCode, final String errorText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon_sad);
		builder.setTitle(R.string.login_title);
		if (errorText != null && errorText.length() > 0)
			builder.setMessage(errorText);
		else
			builder.setMessage(NexApp.errorMessage(errorCode));

		builder.setCancelable(false);
		builder.setPositiveButton(R.string.alert_dlg_ok, new ExitDialogListener2(this, errorCode, this));
		
		// Any exception from show is swallowed, so busy is still cleared and the connection still
		// closed after a failed show.
		try {
			builder.show();
		}
		catch (Exception e) {
		}
		
		busy = false;
		NexApp.connection.disconnect();
	}
	
	private void beginLogin(final ServerInfo info) {
		// A non-null progressDialog means a login is already showing progress, so this call does
		// nothing.
		if (progressDialog != null) return;
		// The chosen server goes into the shared NexApp fields before the connection is reset and
		// the login task starts.
		NexApp.serverHost = info.host;
		NexApp.serverPort = info.port;
		NexApp.serverName = info.name;
		// Cleared again by onReconnectFailed or by showErrorDialog.
		busy = true;
		NexApp.connectionListener = this;
		NexApp.resetConnection();
		
		LoginTask3 task = new LoginTask3(this, this); 
		task.execute();
	}

	final void connectTo(final int index) {
		// index must be a valid position in NexApp.serverList.
		ServerInfo info = NexApp.serverList.get(index);
		beginLogin(info);
	}
	
	@Override
	public void onDismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public void onLoginError(final int progress) {
		// The progress value is handed to handler instead of being acted on here; handler is null
		// until onCreate has made it.
		handler.post(new PendingCallRunnable(this, progress));
	}
	
	@Override
	public void onEnterLobby() {
		// canNavigate is never set back to true, so a repeated callback cannot start a second
		// activity.
		if (canNavigate) {
			canNavigate = false;
			// Clearing playMusic stops onPause from pausing the shared bgmPlayer while this screen
			// closes.
			playMusic = false;
			startActivity(new Intent(this, LobbyActivity.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	@Override
	public void onEnterGame() {
		if (canNavigate) {
			canNavigate = false;
			playMusic = false;
			startActivity(new Intent(this, GameActivity.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	@Override
	public void onReconnectFailed() {
		// Closes any progress dialog first, then ends the login attempt so a new one may start.
		onDismissProgress();
		if (busy) {
			busy = false;
		}
	}
	
	/**
	 * A lost connection closes the progress and clears busy, just as a failed reconnect does.
	 */
	@Override
	public void onConnectionLost() {
		onReconnectFailed();
	}
	
	@Override
	public void onReconnected() {
		
	}
	
	final void showMenu() {
		openOptionsMenu();
	}
	
	final void openGameSelection() {
		if (canNavigate) {
			canNavigate = false;
			playMusic = false;
			startActivity(new Intent(this, Xa_slc.class));
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Made before the branch below, so the messenger exists before ServerListView is given it.
        handler = new MessageHandler(this); 
        messenger = new Messenger(handler);
		
		// Xa_spl.onCreate sets NexApp.instance, so when it is still null only SplashAsyncTask runs
		// and no views are built.
		if (NexApp.instance == null) {
			(new SplashAsyncTask(this, this)).execute();
		} else {
			NexApp.loginListener = this;		
				
			// Window features have to be requested before setContentView below.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
			NexApp.initActivity(this);
			
			frameLayout = new FrameLayout(this);
			setContentView(frameLayout);

			// The view gets the messenger so it can send messages back to handler.
			serverListView = new ServerListView(this, this, messenger, 10001);
			frameLayout.addView(serverListView);
		
			// Added after the list, so the FrameLayout draws the overlay on top of it.
			overlay = NexApp.createOverlayView(this);
			frameLayout.addView(overlay);

			ServerListTask task = new ServerListTask(this, this); 
			task.execute();
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        // The item shows the action a tap would take: turn music on when it is off, off when it is
        // on.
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
		// Cleared first so readers see the activity as stopped before its items go.
		running = false;
		if (serverListView != null) {
			// releaseItems runs under the view's lock so it cannot overlap other code that holds
			// that lock.
			synchronized (serverListView.lock) {
				serverListView.releaseItems();
			}
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent msg)
	{
		boolean ctrl = false;
		switch (keyCode) {
		// Back leads to game selection, and returning true consumes the key.
		case KeyEvent.KEYCODE_BACK:
			ctrl = true;
			openGameSelection();
			break;
		default:
			ctrl = super.onKeyDown(keyCode, msg);
			break;		
		}
		
		return ctrl;
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handled items leave ctrl false; only unknown ids reach the superclass.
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
		// Music is paused only while playMusic is set; the navigation methods clear it so music
		// carries on into the next screen.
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
