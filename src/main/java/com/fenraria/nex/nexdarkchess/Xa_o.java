/*
 * Runs the screen where a session is opened: onCreate shows an OpenSessionView, registers the
 * activity as NexApp's connection and result listener, and starts polling. sendOpenSessionRequest
 * turns the view's widgets into one request; pollMessages then takes at most one message from
 * NexApp.messageQueue per tick and dispatches it by its decoded code. The open-session reply fills
 * GameState and GameState.table and sets player.activeSessionId, after which state and seat
 * updates for that session apply, and code 2016 moves on to GameActivity.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import app.evtenia.GameState;

import com.fenraria.nex.ActionCallback;
import com.fenraria.nex.Notice;
import com.fenraria.nex.ConnectionListener;
import com.fenraria.nex.NexApp;
import com.fenraria.nex.ResultListener;

import sprite.InputField;
import sprite.NumberSetting;
import sprite.ToggleSprite;
import net.SocketClient;

public class Xa_o extends Activity implements ActionCallback, ResultListener, ConnectionListener {
	private final int indexFirst = 0;
	private final int indexSecond = 1;
	private final int indexThird = 2;
	private final int indexFourth = 3;
	private final int indexFifth = 4;
	private final int indexSixth = 5;
	private final int indexSeventh = 6;
	private final int indexEighth = 7;
	private final int indexNinth = 8;
	private final int indexTenth = 9;
	private final int indexEleventh = 10;
	private final int indexTwelfth = 11;

	private ProgressDialog loadingDialog = null;
	private FrameLayout rootLayout = null;
	private View adView = null;
	private View overlayView = null;
	private OpenSessionView boardView = null;
	
	/**
	 * Wraps handler so onResult can hand each Notice to ActivityMessageHandler2 as a queued
	 * message with what = 10002.
	 */
	private Messenger replyMessenger = null;
	Handler handler = null;
	boolean musicActive = true;
	boolean leaving = true;
	/**
	 * Set true only at the end of onCreate's normal branch and cleared by stopPolling; while
	 * false, queued messages are left unread and a lost connection shows no alert.
	 */
	private boolean pollingActive = false;
	
	/**
	 * A failed send runs onError, which stops polling, disconnects and posts the exit;
	 * lastActivityTime is updated either way.
	 */
	private void sendRequest(String paramString) {
		if (NexApp.connection.send(paramString) == false) onError();
		NexApp.lastActivityTime = System.currentTimeMillis();
	}
	
	/**
	 * Applies a table settings update only when field 0 matches the session set by
	 * handleOpenSessionReply; other sessions are ignored. Field 7 is in seconds, so "30" becomes
	 * 30000 ms, and a limit of 150 is clamped to 99.
	 */
	private void handleStateUpdate(String paramString) {
		// The -1 limit keeps trailing empty fields, so field indexes stay fixed. Fields 5 and 9
		// are not read.
		String[] arrayOfString = paramString.split("\001", -1);
		int i = Integer.parseInt(arrayOfString[0]);
		if (i == GameState.player.activeSessionId) {
			GameState.table.setSuperChariot("0".equals(arrayOfString[1]) == false);
			GameState.table.setObservable("0".equals(arrayOfString[2]) == false);
			GameState.table.setShowPrisoner("0".equals(arrayOfString[3]) == false);
			GameState.table.stamp = Long.parseLong(arrayOfString[4]);
			GameState.table.setMode(Integer.parseInt(arrayOfString[6]));
			GameState.table.timeoutMillis = (Long.parseLong(arrayOfString[7]) * 1000L);
			GameState.table.limit = Integer.parseInt(arrayOfString[8]);
			if (GameState.table.limit > 99) GameState.table.limit = 99;
		}
	}
	
	final void sendOpenSessionRequest() {
		// loadingDialog doubles as an in-flight flag: while it is set, further calls send nothing.
		// It is cleared on an error reply or in navigateToGame.
		if (loadingDialog == null) {
			try {
				// A failed show is ignored and leaves loadingDialog null; the request below is
				// still sent.
				loadingDialog = ProgressDialog.show(this, "", getString(R.string.opensession_message), true, false);
			} catch (Exception e) {}

			long i = 0L;
			boolean locked = GameState.isLocked;
			boolean helpOn = GameState.showHelp;
			boolean gridOn = GameState.showGrid;
			
			String s1 = "";
			int j;
			// With isNewRecord, widget 0 is a text field holding a numeric id, so " 123 " gives
			// 123, and text that is not a number falls back to the user's own id. Otherwise widget
			// 0 picks an entry of redPieces, and an index past its end leaves 0.
			if (GameState.isNewRecord) {
				InputField watchTargetField = (InputField) (boardView.widgets[0]);
				try {
					i = Integer.parseInt(watchTargetField.getText().trim());
				} catch (NumberFormatException e) {
					i = NexApp.userId;
				}
			}
			else {
				j = ((NumberSetting) (boardView.widgets[0])).getSelectedIndex();
				if (j < GameState.redPieces.size()) i = GameState.redPieces.get(j);
			}
			
			// Index choices of 3 or more are sent as 0, so index 2 stays 2 and 3 becomes 0; when
			// isSaving is true the second widget is not read and k is 0.
			int k = (GameState.isSaving || ((j = ((NumberSetting) (boardView.widgets[1])).getSelectedIndex()) >= 3)) ? 0 : j;
			j = ((NumberSetting) (boardView.widgets[2])).getSelectedIndex();
			if (j >= 3) j = 0;
			
			boolean superMode = ((ToggleSprite) (boardView.widgets[5])).isOn();
			boolean restrictMode = ((ToggleSprite) (boardView.widgets[6])).isOn();
			boolean isolationMode = ((ToggleSprite) (boardView.widgets[7])).isOn();
			
			// Each text field is replaced by an empty string when its GameState flag is set.
			String s2 = (GameState.isLoading2) ? s1 : ((InputField) (boardView.widgets[3])).getText().trim();
			String s3 = (GameState.isWaiting) ? "" : ((InputField) (boardView.widgets[4])).getText().trim();
			
			// Command code, then the user id and the \002-separated session options.
			StringBuilder localStringBuilder = new StringBuilder(128).
					append(SocketClient.encodeBase95(2022L)).append("\037").append(NexApp.userId).
					append("\002").append(i).append("\002").append(k).append("\002").append(j).append("\002").append(superMode ? "1" : "0").
					append("\002").append(restrictMode ? "1" : "0").append("\002").append(isolationMode ? "1" : "0").append("\002").append("0").append("\002").append(s2).
					append("\001").append(s3);
			
			// After the user id come the target, k, j, three toggle flags as 1 or 0, a fixed 0 and
			// s2, each preceded by \002, and s3 follows \001.
			sendRequest(localStringBuilder.toString());
		}
	}

	/**
	 * Fields 3 and 4 are not read. A seat entry is applied only for the active session and only
	 * when field 5 is "0"; seat is used directly as the slots index, and a player for whom
	 * NexApp.isMarked returns true also raises table.count.
	 */
	private void handleSeatUpdate(String paramString) {
		String[] arrayOfString = paramString.split("\001", -1);
		int sessionId = Integer.parseInt(arrayOfString[0]);
		long playerId = Long.parseLong(arrayOfString[1]);
		int seat = Integer.parseInt(arrayOfString[2]);
		boolean flag2 = "0".equals(arrayOfString[5]) == false;
		
		if ((sessionId == GameState.player.activeSessionId) && (flag2 == false)) {
			if (NexApp.isMarked(playerId) == true) GameState.table.count++;
			GameState.table.slots[seat] = playerId;
		}
	}

	/**
	 * Status 0 to 2 is success: fields separated by \002 are copied into GameState, with fields 9,
	 * 11, 14 and 17 split again on \001 into 2 seat ids, 10 observer ids and 10 entries each for
	 * red and black. Field 10 is not read, and field 1 appears only in the status 9 message.
	 */
	private void handleOpenSessionReply(String paramString) {
		GameState.table.reset();

		String error = "";
		String[] arrayOfString = paramString.split("\002", -1);

		int statusCode = Integer.parseInt(arrayOfString[0]);
		
		GameState.player.startTime = 0;
		GameState.player.endTime = 0;
		// The zeroed start and end times and serverTime are set for failure replies as well.
		GameState.player.serverTime = Long.parseLong(arrayOfString[2]);
		if (statusCode < 3) {
			GameState.table.reset();
			GameState.animationsEnabled = "0".equals(arrayOfString[3]) == false;
			GameState.player.animationsOn = GameState.animationsEnabled;
			
			int sessionCount = Integer.parseInt(arrayOfString[4]);
			NexApp.mySeat = Integer.parseInt(arrayOfString[5]);
			
			GameState.table.tableId = sessionCount;
			GameState.table.count = Integer.parseInt(arrayOfString[6]);
			GameState.table.seatLimit = Integer.parseInt(arrayOfString[7]);
			GameState.table.ownerId = Long.parseLong(arrayOfString[8]);
			// gameOver becomes true when this user owns the table.
			GameState.gameOver = GameState.table.ownerId == NexApp.userId;
			
			String[] seatIds = arrayOfString[9].split("\001", -1);
			for (int i = 0; i < 2; i++) GameState.table.slots[i] = Long.parseLong(seatIds[i]);
			
			String[] slotIds = arrayOfString[11].split("\001", -1);
			for (int j = 0; j < 10; j++) GameState.table.observerIds[j] = Long.parseLong(slotIds[j]);
			
			GameState.table.stamp = Long.parseLong(arrayOfString[12]);
			GameState.isNewRecord = "0".equals(arrayOfString[13]) == false;
			GameState.redPieces.clear();
			
			// "4294967295" marks an empty entry.
			String[] redIds = arrayOfString[14].split("\001", -1);
			for (int i = 0; i < 10; i++) {
				if ("4294967295".equals(redIds[i]) == false) GameState.redPieces.add(Integer.parseInt(redIds[i]));
			}
			GameState.blackCount = Integer.parseInt(arrayOfString[15]);
			GameState.table.limit = Integer.parseInt(arrayOfString[16]);
			GameState.blackPieces.clear();

			// "255" marks an empty entry.
			String[] blackIds = arrayOfString[17].split("\001", -1);
			for (int i = 0; i < 10; i++) {
				if ("255".equals(blackIds[i]) == false) GameState.blackPieces.add(Integer.parseInt(blackIds[i]));
			}
			GameState.table.setMode(Integer.parseInt(arrayOfString[18]));
			GameState.dragStartY = Integer.parseInt(arrayOfString[19]);
			GameState.pendingCount = Integer.parseInt(arrayOfString[20]);
			// Field 21 is multiplied by 60, so "5" gives 300.
			GameState.level = (60 * Integer.parseInt(arrayOfString[21]));
			GameState.table.setSuperChariot("0".equals(arrayOfString[22]) == false);
			GameState.table.setObservable("0".equals(arrayOfString[23]) == false);
			GameState.table.setShowPrisoner("0".equals(arrayOfString[24]) == false);
			GameState.table.setMaxPlayers(Integer.parseInt(arrayOfString[25]));
			GameState.table.setMaxObservers(Integer.parseInt(arrayOfString[26]));
			GameState.table.setBoost(Integer.parseInt(arrayOfString[27]));
			GameState.table.setTheme(Integer.parseInt(arrayOfString[28]));
			GameState.muted = "0".equals(arrayOfString[29]) == false;
			GameState.table.setVolume(Integer.parseInt(arrayOfString[30]));
			GameState.volume = Integer.parseInt(arrayOfString[31]);
			GameState.table.setBrightness(Integer.parseInt(arrayOfString[32]));
			GameState.table.setDifficulty(Integer.parseInt(arrayOfString[33]));
			GameState.table.setRounds(Integer.parseInt(arrayOfString[34]));
			GameState.table.setTimeout(Integer.parseInt(arrayOfString[35]));
			GameState.table.setDelay(Integer.parseInt(arrayOfString[36]));
			GameState.firstGame = "0".equals(arrayOfString[37]) == false;
			GameState.needsRefresh = "0".equals(arrayOfString[38]) == false;
			GameState.elapsed = Integer.parseInt(arrayOfString[39]);
			GameState.cooldown = Integer.parseInt(arrayOfString[40]);
			GameState.lastX = Integer.parseInt(arrayOfString[41]);
			// Fields 42 to 44 are seconds turned into milliseconds, so "15" becomes 15000.
			GameState.table.setWaitMillis(1000L * Long.parseLong(arrayOfString[42]));
			GameState.table.setTurnMillis(1000L * Long.parseLong(arrayOfString[43]));
			GameState.table.setIdleMillis((long) (1000 * Integer.parseInt(arrayOfString[44])));
			GameState.lastY = Integer.parseInt(arrayOfString[45]);
			GameState.dragStartX = Integer.parseInt(arrayOfString[46]);
			
			String[] playerInfo = arrayOfString[47].split("\001", -1);
			GameState.playerId = playerInfo[0];
			GameState.playerName = playerInfo[1];
			
			// Server values are clamped to the ranges the rest of the code uses: at most 3, 2, 6
			// and 99.
			if (GameState.dragStartY >= 4) GameState.dragStartY = 3;
			if (GameState.blackCount >= 3) GameState.blackCount = 2;
			if (GameState.pendingCount >= 7) GameState.pendingCount = 6;
			if (GameState.table.limit > 99) GameState.table.limit = 99;
			
			// player.level is kept in 1..28.
			if (GameState.player.level < 1) {
				GameState.player.level = 1;
			} 
			else if (GameState.player.level > 28) {
				GameState.player.level = 28;
			}
			
			// Set last, so handleStateUpdate and handleSeatUpdate accept messages for this table
			// only after the whole reply has been applied.
			GameState.player.activeSessionId = sessionCount;
			return;
		}
		// From here the status is 3 or more: the dialog is removed so a new request can be sent,
		// then an alert gives the reason.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

		// Status 3, 15 and any code not listed fall to the generic message; status 9 puts field 1
		// into its text.
		switch (statusCode) {
		default:
			error = getString(R.string.error_session_other);
			break;
		case 4:
			error = getString(R.string.error_session_maintenance);
			break;
		case 5:
			error = getString(R.string.error_session_multijoin);
			break;
		case 6:
			error = getString(R.string.error_session_banjoin);
			break;
		case 7:
			error = getString(R.string.error_session_neariprange);
			break;
		case 8:
			error = getString(R.string.error_session_banjoinother);
			break;
		case 9: 
			error = String.format(getString(R.string.error_session_pointnoenought), arrayOfString[1]);
			break;
		case 10:
			error = getString(R.string.error_session_sameseat);
			break;
		case 11:
			error = getString(R.string.error_session_lock);
			break;
		case 12:
			error = getString(R.string.error_session_full);
			break;
		case 13:
			error = getString(R.string.error_session_disablesession);
			break;
		case 14:
			error = getString(R.string.error_session_banopen);
			break;
		case 16:
			error = getString(R.string.error_session_limitjoinfornsecs);
			break;
		}

		AlertDialog.Builder prompt = new AlertDialog.Builder(this);
		prompt.setIcon(R.drawable.icon_sad);
		prompt.setTitle(R.string.opensession_title);
		prompt.setMessage(error);
		prompt.setPositiveButton(R.string.alert_dlg_ok, new EmptyDialogClickListener2(this));
		try {
			prompt.show();
		} catch (Exception e) {}
	}

	final void showOptions() {
		openOptionsMenu();
	}

	final void leaveToLobby() {
		// Polling stops before the guard is checked, so even a repeated back press halts message
		// handling.
		stopPolling();
		if (leaving == true) {
			leaving = false;
			musicActive = false;
			Intent localIntent = new Intent(this, LobbyActivity.class);
			startActivity(localIntent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}

	/**
	 * Clearing the flag makes a tick that still runs skip the queue, and removeCallbacks drops the
	 * pending pollTask.
	 */
	private void stopPolling() {
		pollingActive = false;
		handler.removeCallbacks(pollTask);
	}

	final void pollMessages() {
		// pollTask is posted again before anything else, so an empty queue or inactive polling
		// still leaves a run 200 ms later; stopPolling cancels it.
		handler.postDelayed(pollTask, 200L);
		NexApp.pumpNetwork();
		
		// Handle one queued server message per tick.
		if (pollingActive) {
			String[] messageData = null;
			// The lock covers only the size check and removal, and the message is handled after it
			// is released; messageData[0] holds the encoded code and messageData[1] the payload.
			synchronized (NexApp.messageQueue) {
				if (NexApp.messageQueue.size() <= 0) return; 
				messageData = NexApp.messageQueue.removeFirst();
			}
			
			switch ((int) SocketClient.decodeBase95(messageData[0])) {
			case 2003:
				handleStateUpdate(messageData[1]);
				break;
			case 2011:
				handleSeatUpdate(messageData[1]);
				break;
			case 2014:
				handleOpenSessionReply(messageData[1]);
				break;
			case 2016:
				navigateToGame();
				break;
			default:
				break;
			}
		}
	}

	private void navigateToGame() {
		// The dialog is dismissed and polling stopped before the one-shot guard, so a second 2016
		// message does not start GameActivity twice.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		stopPolling();

		if (leaving == true) {
			leaving = false;
			musicActive = false;
			
			Intent intent = new Intent(this, GameActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}

	Runnable retryTask = new OpenSessionNoticeRunnable(this);
	private Runnable pollTask = new ActivityJobRunnable(this);

	@Override
	public void onComplete() {
		// Stops polling and disconnects without finishing the activity.
		stopPolling();
		NexApp.connection.disconnect();
	}
	
	@Override
	public void onResult(Notice response) {
		try {
			// Sending to a local Messenger enqueues the message on handler; a RemoteException is
			// ignored.
			Message msg = Message.obtain(null, 10002, 0, 0, response);
			replyMessenger.send(msg);
		} catch (RemoteException e) { }
	}
	
	@Override
	public void onReconnectFailed() {
		// The alert appears only while polling is active. After stopPolling, later onReconnectFailed or
		// onConnectionLost calls show nothing.
		if (pollingActive == true) { 
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
			localBuilder.setIcon(R.drawable.icon_sad);
			localBuilder.setTitle(R.string.network_title);
			localBuilder.setMessage(R.string.error_login_loseconnection);
			// Not cancelable, so the OK button's ExitToMenuClickListener is the only way to close
			// it.
			localBuilder.setCancelable(false);
			localBuilder.setPositiveButton(R.string.alert_dlg_ok, new ExitToMenuClickListener(this, this));
			try { localBuilder.show(); } catch (Exception e) { }
		}
		stopPolling();
		NexApp.connection.disconnect(); 
	}

	@Override
	public void onConnectionLost() {
		// A lost connection is handled the same way as a failed reconnect.
		onReconnectFailed();
	}

	@Override
	public void onReconnected() {
	}

	@Override
	public void onError() {
		stopPolling();
		NexApp.connection.disconnect();
		// The exit is posted to handler rather than run inline, so it happens after the current
		// call, such as sendRequest inside a poll tick, has returned.
		handler.post(new ExitToMenuRunnable(this, this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// handler and replyMessenger exist before the instance check, so onResult and the
		// stopPolling in onDestroy have a handler even on the splash branch.
		handler = new ActivityMessageHandler2(this);
		replyMessenger = new Messenger(handler);
		
		if (NexApp.instance == null) {
			SplashReturnTask startTask = new SplashReturnTask(this, this);
			startTask.execute(new Void[0]);
		}
		else {
			// Registering here routes NexApp's connection callbacks and results to this activity.
			NexApp.connectionListener = this;
			NexApp.resultListener = this;
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(0);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			NexApp.initActivity(this);
			
			rootLayout = new FrameLayout(this);
			
			boardView = new OpenSessionView(this, this);
			rootLayout.addView(boardView);

			overlayView = NexApp.createOverlayView(this);
			rootLayout.addView(overlayView);
			
			adView = NexApp.createBannerView(this, false, overlayView);
			if (adView != null) rootLayout.addView(adView);
			
			setContentView(rootLayout);

			pollingActive = true;
			// The first run waits 1000 ms; after that pollMessages reposts pollTask every 200 ms.
			handler.postDelayed(pollTask, 1000L);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_common, menu);

		if (NexApp.musicEnabled == false) {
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
		// A screen the system destroys while polling takes no more messages.
		stopPolling();
		// boardView is null on the splash branch, hence the check.
		if (boardView != null) boardView.release();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed and leads to the lobby instead of the default handling.
			leaveToLobby();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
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
			NexApp.confirmExit(this, this, this);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		// The shared player is paused and restarted only while musicActive is true; leaveToLobby
		// and navigateToGame clear it before finish().
		if (musicActive && (NexApp.bgmPlayer != null)) NexApp.bgmPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (musicActive && (NexApp.bgmPlayer != null)) NexApp.bgmPlayer.start();
		super.onResume();
	}
}
