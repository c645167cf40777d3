package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenraria.nex.ActionCallback;
import com.fenraria.nex.Notice;
import com.fenraria.nex.ConnectionListener;
import com.fenraria.nex.NexApp;
import com.fenraria.nex.ResultListener;

import app.evtenia.EvteNiaView;
import app.evtenia.GameState;
import net.SocketClient;

public class GameActivity extends Activity implements ActionCallback, ResultListener, ConnectionListener
{
	private FrameLayout rootLayout = null;
	EvteNiaView boardView = null;
	boolean finished = false;
	private boolean wasPaused = false;
	boolean musicEnabled = true;
	boolean running = true;
	boolean inGame = false;
	private int retryCount = 0;
	private Messenger messenger = null;
	Handler uiHandler = null;
	Menu optionsMenu = null;

	Runnable resumeTask = new GameNoticeRunnable(this);

	Runnable pauseTask = new RetryConnectRunnable(this);

	private Runnable autoMoveTask = new AutoMoveRunnable(this);

	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

	// 遊戲中離開遊戲所顯示的訊息
	private void showExitDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);

		dialog.setTitle(R.string.alert_dlg_exittitle);
		dialog.setMessage(R.string.alert_dlg_exitgamesmsg);
		dialog.setIcon(R.drawable.icon_sad);
		dialog.setPositiveButton(R.string.alert_dlg_ok, (new ExitDialogClickListener(this, this)));
		dialog.setNegativeButton(R.string.alert_dlg_cancel, (new ExitCancelListener(this)));
		try
		{
			dialog.show();
		}
		catch (Exception ignore)
		{
			// no-op
		}
	}

	@Override
	public void onComplete()
	{
		finished = true;
		inGame = false;

		synchronized (NexApp.sendLock)
		{
			NexApp.sendLock.notify();
		}

		synchronized (NexApp.recvLock)
		{
			NexApp.recvLock.notify();
		}

		NexApp.connection.clearReceived();
		NexApp.retrying = false;
		NexApp.gameActive = false;
	}

	@Override
	public void onResult(Notice response)
	{
		try
		{
			messenger.send(Message.obtain(null, 10002, 0, 0, response));
		}
		catch (RemoteException ignore)
		{
			// no-op
		}
	}

	// 顯示toast訊息
	protected void showToast(String message)
	{
		if (message.length() == 0)
		{
			return;
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.notify, null);
		TextView text = (TextView) layout.findViewById(R.id.message);

		text.setText(message);

		Toast toast = new Toast(this);

		toast.setView(layout);

		toast.setDuration(Toast.LENGTH_LONG);
		try
		{
			toast.show();
		}
		catch (Exception ignore)
		{
			// no-op
		}
	}

	@Override
	public void onError()
	{
		finished = true;
		inGame = false;

		NexApp.connection.clearReceived();
		NexApp.retrying = false;
		GameOverTask gameOverTask = new GameOverTask(this, this);
		uiHandler.post(gameOverTask);
	}

	public void sendCommand(String command)
	{
		if (!NexApp.connection.send(command))
		{
			onError();
		}

		NexApp.lastActivityTime = System.currentTimeMillis();
	}

	public void retryConnect()
	{
		if ((NexApp.maxRetryCount == 0) || (retryCount < NexApp.maxRetryCount))
		{
			retryCount++;
			RetryConnectTask retryTask = new RetryConnectTask(this);
			retryTask.execute();
		}
		else
		{
			onReconnectFailed();
		}
	}

	@Override
	public void onReconnectFailed()
	{
		finished = true;

		if (inGame)
		{
			StopRunnable stopTask = new StopRunnable(this, this);
			uiHandler.post(stopTask);
		}

		inGame = false;

		GameState.adsShown = false;

		NexApp.batteryMonitoring = false;

		synchronized (NexApp.sendLock)
		{
			NexApp.sendLock.notify();
		}

		synchronized (NexApp.recvLock)
		{
			NexApp.recvLock.notify();
		}

		NexApp.connection.clearReceived();
		NexApp.gameActive = false;
	}

	@Override
	public void onConnectionLost()
	{
		if (boardView.isAutoRunning())
		{
			onReconnectFailed();
		}
		else if (NexApp.retrying)
		{
			retryConnect();
		}
		else if (inGame && !GameState.animationsEnabled)
		{
			// enter auto-running mode
			synchronized (boardView.lock)
			{
				boardView.tryAutoMove();
			}

			NexApp.retrying = true;
			retryCount = 0;

			uiHandler.post(autoMoveTask);
		}
		else
		{
			onReconnectFailed();
		}
	}

	@Override
	public void onReconnected()
	{
		NexApp.retrying = false;
		retryCount = 0;

		synchronized (boardView.lock)
		{
			boardView.cancelAutoMove();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		uiHandler = new ActivityMessageHandler(this);
		messenger = new Messenger(uiHandler);

		if (NexApp.instance == null)
		{
			// app core not loaded, restore through the task
			LoadGameTask loadTask = new LoadGameTask(this, this);
			loadTask.execute();
		}
		else
		{
			NexApp.connectionListener = this;
			NexApp.resultListener = this;

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
			NexApp.initActivity(this);

			try
			{
				SharedPreferences prefs = getSharedPreferences("Fenraria.NexEvteNia", 0);

				NexApp.soundOn = prefs.getBoolean("Sound", true);

				if (NexApp.soundLocked)
				{
					NexApp.soundOn = false;
				}
			}
			catch (ClassCastException ignore)
			{
				NexApp.logException(ignore);
			}

			rootLayout = new FrameLayout(this);

			GameState.adsShown = true;

			NexApp.batteryMonitoring = true;
			NexApp.paused = false;

			GameState.isDemo = false;

			boardView = new EvteNiaView(this, messenger, uiHandler, false);

			boardView.requestFocus();

			boardView.setKeepScreenOn(true);

			rootLayout.addView(boardView);
			setContentView(rootLayout);

			inGame = true;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_game, menu);
		optionsMenu = menu;
		synchronized (boardView.lock)
		{
			MenuItem autoItem = optionsMenu.findItem(R.id.menu_auto);

			autoItem.setEnabled(boardView.autoAvailable);
			if (boardView.autoPlay)
			{
				autoItem.setTitle(R.string.menu_txt_autooff);
				autoItem.setIcon(R.drawable.icon_menu_autooff);
			}
			else
			{
				autoItem.setTitle(R.string.menu_txt_autoon);
				autoItem.setIcon(R.drawable.icon_menu_autoon);
			}
		}

		if (!NexApp.musicEnabled)
		{
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicon);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicon);
		}
		else
		{
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicoff);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicoff);
		}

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

		return true;
	}

	@Override
	protected void onDestroy()
	{
		// finalize gameplay
		GameState.adsShown = false;

		NexApp.batteryMonitoring = false;

		// release all resources
		if (boardView != null)
		{
			synchronized (boardView.lock)
			{
				boardView.release();
			}
		}

		if (NexApp.sendLock != null)
		{
			synchronized (NexApp.sendLock)
			{
				NexApp.sendLock.clear();
			}
		}

		if (NexApp.recvLock != null)
		{
			synchronized (NexApp.recvLock)
			{
				NexApp.recvLock.clear();
			}
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				showExitDialog();
				return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		final int viewId = item.getItemId();

		switch (viewId)
		{
			case R.id.menu_music:
				NexApp.toggleMusic(this, item);
				return false;

			case R.id.menu_service:
				NexApp.openService(this, 0);
				return false;

			case R.id.menu_exit:
				showExitDialog();
				return false;

			case R.id.menu_sound:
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
					SharedPreferences prefs = getSharedPreferences("Fenraria.NexEvteNia", 0);
					SharedPreferences.Editor editor = prefs.edit();

					editor.putBoolean("Sound", NexApp.soundOn);
					editor.commit();
				}
				catch (ClassCastException ignore)
				{
					NexApp.logException(ignore);
				}
				return false;

			case R.id.menu_auto:
				synchronized (boardView.lock)
				{
					if (!GameState.table.isSlotEmpty(NexApp.mySeat))
					{
						boardView.autoPlay = !boardView.autoPlay;

						boardView.updateAutoPlay();
					}
				}

				return false;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		if (musicEnabled && (NexApp.bgmPlayer != null))
		{
			NexApp.bgmPlayer.pause();
		}

		if (!finished)
		{
			if (!GameState.animationsEnabled)
			{
				StringBuilder buffer = new StringBuilder(128);
				String param = "" + NexApp.mySeat + "\u0001" + 0;

				buffer.append(SocketClient.encodeBase95(3043L));
				buffer.append("\u001f");
				buffer.append(param);

				sendCommand(buffer.toString());
			}

			NexApp.paused = true;

			synchronized (boardView.lock)
			{
				boardView.setPause(1);

				if ((NexApp.mySeat < 2) && !GameState.table.isSlotEmpty(NexApp.mySeat))
				{
					// force auto-running
					boardView.autoPlay = true;
					boardView.updateAutoPlay();
				}
			}

			StringBuilder buffer = new StringBuilder(128);

			buffer.append(SocketClient.encodeBase95(3009L));
			buffer.append("\u001f").append(NexApp.userId);
			buffer.append("\u0001").append(NexApp.mySeat);

			sendCommand(buffer.toString());

			synchronized (NexApp.sendLock)
			{
				NexApp.sendLock.notify();
			}

			synchronized (NexApp.recvLock)
			{
				NexApp.recvLock.notify();
			}

			NexApp.connection.clearReceived();

			try
			{
				messenger.send(Message.obtain(null, 1013, 0, 0));
			}
			catch (RemoteException ignore)
			{
				// no-op
			}
		}

		unregisterReceiver(batteryReceiver);

		super.onPause();
	}

	@Override
	protected void onResume()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryReceiver, filter);

		if (musicEnabled && (NexApp.bgmPlayer != null))
		{
			NexApp.bgmPlayer.start();
		}

		if (!GameState.animationsEnabled)
		{
			StringBuilder buffer = new StringBuilder(128);
			String param = "" + NexApp.mySeat + "\u0001" + 1;

			buffer.append(SocketClient.encodeBase95(3043L));
			buffer.append("\u001f");
			buffer.append(param);

			sendCommand(buffer.toString());
		}

		if (wasPaused)
		{
			NexApp.paused = false;
			synchronized (boardView.lock)
			{
				boardView.setPause(0);
				if (!GameState.table.isSlotEmpty(NexApp.mySeat))
				{
					boardView.autoPlay = false;
					boardView.updateAutoPlay();
				}
			}
		}

		wasPaused = true;

		super.onResume();
	}
}
