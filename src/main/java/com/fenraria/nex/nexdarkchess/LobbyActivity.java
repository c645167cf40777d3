package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenraria.nex.ActionCallback;
import com.fenraria.nex.Notice;
import com.fenraria.nex.ConnectionListener;
import com.fenraria.nex.NexApp;
import com.fenraria.nex.ResultListener;

import app.evtenia.GameState;
import model.GameRecord;
import net.SocketClient;

import java.util.Hashtable;
import java.util.Locale;
import java.util.TreeMap;

public class LobbyActivity extends Activity implements ActionCallback, ResultListener, ConnectionListener
{
	ProgressDialog progressDialog;
	
	private final int STATE_NONE = 0;
	private final int STATE_JOINING = 1;
	private final int STATE_OBSERVING = 2;
	private final int STATE_SEATED = 3;
	private final int STATE_WAITING = 4;
	private final int STATE_LEAVING = 5;
	private final int STATE_CLOSED = 6;
    
	private FrameLayout contentLayout = null;
	
	private View overlayView = null;
	
	private ListView sessionListView = null;
	private SessionListAdapter sessionAdapter = null;
	private TextView emptyTextView = null;
	
	private LobbyView lobbyView = null;
	
	private Messenger serviceMessenger = null;
	Handler uiHandler = null;
	
	boolean musicPlaying = true;
	boolean canNavigate = true;
	
	//Lobby content
	private Hashtable<Integer,SessionInfo> sessions = new Hashtable<Integer,SessionInfo>();
	private TreeMap<Integer, SessionInfo> sortedSessions = new TreeMap<Integer, SessionInfo>();
	
	Bitmap observerOnBitmap = null, observerOffBitmap = null;
    
	private boolean polling = false;
    boolean stateLoaded = false, busy = false;
    
    private Runnable pollTask = new UpdateRunnable(this);

	Runnable welcomeTask = new LobbyNoticeRunnable(this);
    
	void requestJoinWithAutoWait(int autoJoinType)
	{
		if(!busy)
		{
			busy = true;
			
			long currentTime = System.currentTimeMillis();
			
			if(currentTime - NexApp.lastAutoJoinTime < NexApp.autoJoinCooldown)
			{
				busy = false;
				
				long waitSec = ((NexApp.lastAutoJoinTime + NexApp.autoJoinCooldown) - currentTime) / 1000;
				
				String errorMsg = String.format(NexApp.resources.getString(R.string.lobby_txt_autojoin), waitSec);
				
				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setIcon(R.drawable.icon_sad);
				builder.setTitle(R.string.alert_dlg_information);
				builder.setMessage(errorMsg);
				builder.setPositiveButton(R.string.alert_dlg_ok, new CloseClickListener(this));
				
				try
				{
					builder.show();
				}
				catch(Exception ex)
				{
					//ignored
				}
			}
			else
			{
				NexApp.lastAutoJoinTime = currentTime;
				
				try
				{
					progressDialog = ProgressDialog.show(this, "", getString(R.string.opensession_message), true, false);
				}
				catch(Exception ex)
				{
					//ignored
				}
				
				sendCommand(new StringBuilder(128)
					.append(SocketClient.encodeBase95(2023L)) //request code
					.append("\u001F").append(autoJoinType)
					.toString());
			}
		}
	}
	
	final void confirmObserve(final int sessionId, final boolean setAsObserver)
	{
		if(setAsObserver)
		{
			SessionInfo hostObj = sessions.get(sessionId);
			
			if(hostObj != null)
			{
				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.alert_dlg_information);
				builder.setMessage(String.format(Locale.US, NexApp.getText("alert_dlg_observermsg"), hostObj.maxObservers));
				builder.setIcon(R.drawable.icon_sys2);
				builder.setPositiveButton(R.string.alert_dlg_ok, new ApplyChoiceListener(this, sessionId, setAsObserver));
				builder.setNegativeButton(R.string.alert_dlg_cancel, new PlaceholderClickListener(this));
				
				try
				{
					builder.show();
				}
				catch(Exception ex)
				{
					//ignored
				}
			}
		}
		else
		{
			joinSession(sessionId, setAsObserver);
		}
	}
	
	void sendCommand(String content)
	{
		if(!NexApp.connection.send(content))
		{
            onError();
		}
        
		NexApp.lastActivityTime = System.currentTimeMillis();
	}
	
	final void joinSession(final int sessionId, final boolean setAsObserver)
	{
		if(!GameState.isReplaying && !busy)
		{
			busy = true;
			
			SessionInfo hostObj = sessions.get(sessionId);
			if(hostObj != null)
			{
				if(hostObj.banned)
				{
					busy = false;
					return;
				}
				else if(hostObj.password.length() > 0)//locked: the server checks the password
				{
					LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				    final View passwordView = factory.inflate(R.layout.password, null);
					passwordView.setLayoutParams(new FrameLayout.LayoutParams(NexApp.contentWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
					
					android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setView(passwordView);
					builder.setPositiveButton(R.string.alert_dlg_ok, new PasswordClickListener(this, passwordView, sessionId, setAsObserver));
					builder.setNegativeButton(R.string.alert_dlg_cancel, new DismissClickListener(this));
					builder.setOnCancelListener(new ResetCancelListener(this));
					
					try
					{
						builder.show();
					}
					catch(Exception ex)
					{
						//ignored
					}
					
					return;
				}
			}
			
			try
			{
				progressDialog = ProgressDialog.show(this, "", getString(R.string.opensession_message), true, false);
			}
			catch(Exception ex)
			{
				//ignored
			}
			
			sendCommand(new StringBuilder(128)
				.append(SocketClient.encodeBase95(2022L)).append("\u001F").append(sessionId)
				.append("\u0002").append(setAsObserver ? "1" : "0")
				.toString());
		}
	}
	
	private void applyLobbyState(String data)
	{
		GameState.resetState();
		
        String[] mainElems = data.split("\u0003", -1);
        
        GameState.undoCount = Integer.parseInt(mainElems[0]);//undo total
        
		long stateFlags = Long.parseLong(mainElems[1]);//current flag status
		
		GameState.isWaiting = (stateFlags & 0x01) > 0;
		GameState.isLoading2 = (stateFlags & 0x02) > 0;
		GameState.isReplaying = (stateFlags & 0x04) > 0;
		GameState.isSetup = (stateFlags & 0x10) > 0;
		GameState.isSaving = (stateFlags & 0x20) > 0;
		GameState.isConnected = (stateFlags & 0x40) > 0;
		GameState.isHost = (stateFlags & 0x80) > 0;
		GameState.isRunning = (stateFlags & 0x0400) > 0;
		
		GameState.totalMoves = Integer.parseInt(mainElems[2]);
		GameState.lostRed = Integer.parseInt(mainElems[3]);
		GameState.isLocked = !"0".equals(mainElems[4]);
		GameState.showHelp = !"0".equals(mainElems[5]);
		GameState.showGrid = !"0".equals(mainElems[6]);
		GameState.capturedCount = Integer.parseInt(mainElems[7]);
		GameState.lostBlack = Integer.parseInt(mainElems[8]);
		GameState.minMoves = Integer.parseInt(mainElems[9]);
		GameState.maxMoves = Integer.parseInt(mainElems[10]);
		GameState.hintCount = Integer.parseInt(mainElems[11]);
		GameState.bonusCount = Integer.parseInt(mainElems[12]);
		GameState.streak = Integer.parseInt(mainElems[13]) * 60;//minutes to seconds
		
		NexApp.nickname = mainElems[14];//player nickname
		GameState.player.setLastPing(Long.parseLong(mainElems[15]));
		
		lobbyView.invalidate();
		
		GameState.isNewRecord = !"0".equals(mainElems[16]);
		GameState.redPieces.clear();
		
		String[] redPieceArr = mainElems[17].split("\u0002", -1);
		for(int i=0; i<10; i++) if(!"4294967295".equals(redPieceArr[i])) GameState.redPieces.add(Integer.parseInt(redPieceArr[i]));
		
		GameState.blackPieces.clear();
		
		String[] blackPieceArr = mainElems[18].split("\u0002", -1);
		for(int i=0; i<10; i++) if(!"255".equals(blackPieceArr[i])) GameState.blackPieces.add(Integer.parseInt(blackPieceArr[i]));
		
		NexApp.sessionLimit = Integer.parseInt(mainElems[20]);
		
		int sessionCount = Integer.parseInt(mainElems[21]);//session count
		
        for(int i=0; i<sessionCount; i++)
		{
        	String[] sessionArr = mainElems[i + 22].split("\u0002", -1);
			
			SessionInfo tmpSession = new SessionInfo(this);
			
			int sessionId = Integer.parseInt(sessionArr[0]);
			
			tmpSession.tableNumber = sessionId;//session id
			
			tmpSession.sessionState = Integer.parseInt(sessionArr[3]);
			
			String[] playerIds = sessionArr[4].split("\u0001", -1);
			for(int j=0; j<2; j++) tmpSession.players[j] = Long.parseLong(playerIds[j]);
			
			String[] seatStates = sessionArr[5].split("\u0001", -1);
			for(int j=0; j<2; j++) tmpSession.seatStates[j] = Integer.parseInt(seatStates[j]);
			
			String[] observers = sessionArr[6].split("\u0001", -1);
			for(int j=0; j<10; j++) tmpSession.observers[j] = Long.parseLong(observers[j]);//observer ids
			
			tmpSession.waitingCount = Integer.parseInt(sessionArr[10]);
			tmpSession.sessionNumber = Integer.parseInt(sessionArr[11]);//session number
			tmpSession.speedMode = Integer.parseInt(sessionArr[12]);//speed index
			tmpSession.gameMode = Integer.parseInt(sessionArr[13]);
			tmpSession.maxObservers = Integer.parseInt(sessionArr[14]);
			
			tmpSession.superChariot = !"0".equals(sessionArr[15]);
			tmpSession.observable = !"0".equals(sessionArr[16]);//allow observers
			tmpSession.showPrisoner = !"0".equals(sessionArr[17]);//show prisoner
			tmpSession.visible = !"0".equals(sessionArr[18]);
			tmpSession.banned = !"0".equals(sessionArr[19]);//banned from entering
			
			String[] sn = sessionArr[20].split("\u0001", -1);
			
			tmpSession.password = sn[0];//non-empty when locked; the server keeps the password
			tmpSession.info = sn[1];//session description
			
			sessions.put(sessionId, tmpSession);
			
			if(tmpSession.visible && !tmpSession.banned)//insert into binary tree
			{
				synchronized(sortedSessions)
				{
					sortedSessions.put(sessionId, tmpSession);
				}
			}
		}
		
		refreshSessionViews();
		
		stateLoaded = true;
		
		progressDialog.dismiss();
		progressDialog = null;
		
		if(GameState.inDangerZone)//show rate us dialog
		{
			GameState.inDangerZone = false;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.alert_dlg_rateus);
			builder.setPositiveButton(R.string.alert_dlg_ok, new RateUsClickListener(this));
			builder.setNegativeButton(R.string.alert_dlg_cancel, new IgnoreClickListener(this));
			builder.setOnCancelListener(new NoOpCancelListener(this));
			
			try
			{
				builder.show();
			}
			catch(Exception ex)
			{
				//ignored
			}
		}
	}
	
	private void refreshSessionViews()
	{
		if(sortedSessions.isEmpty())
		{
			emptyTextView.setVisibility(View.VISIBLE);
			sessionListView.setVisibility(View.GONE);
		}
		else
		{
			emptyTextView.setVisibility(View.GONE);
			sessionListView.setVisibility(View.VISIBLE);
		}
		
		sessionAdapter.notifyDataSetChanged();
	}
	
	private void updateSessionStatus(String data)
	{
		String[] dataElems = data.split("\u0001", -1);
		
		int changedSession = Integer.parseInt(dataElems[0]);
		
		SessionInfo hostObj = sessions.get(changedSession);
		
		if(hostObj != null)
		{
			hostObj.superChariot = !"0".equals(dataElems[1]);
			hostObj.observable = !"0".equals(dataElems[2]);//allow observers
			hostObj.showPrisoner = !"0".equals(dataElems[3]);//show prisoner
			
			hostObj.sessionNumber = Integer.parseInt(dataElems[4]);//session number
			hostObj.speedMode = Integer.parseInt(dataElems[5]);//speed index
			hostObj.gameMode = Integer.parseInt(dataElems[6]);
			
			if(changedSession == GameState.table.tableId)//compute new deadline
			{
				GameState.table.timeoutMillis = Long.parseLong(dataElems[7]) * 1000;
			}
			
			hostObj.waitingCount = Integer.parseInt(dataElems[8]);
			hostObj.maxObservers = Integer.parseInt(dataElems[9]);
			
			//check input
			if(hostObj.sessionState >= 4) hostObj.sessionState = 3;
			if(hostObj.speedMode >= 3) hostObj.speedMode = 2;
			if(hostObj.waitingCount > 99) hostObj.waitingCount = 99;
			
			refreshSessionViews();
		}
	}
	
	private void updateSessionNames(String data)
	{
		String[] dataElems = data.split("\u0001", -1);//short session data
		
		int updatedSession = Integer.parseInt(dataElems[0]);

		SessionInfo hostObj = sessions.get(updatedSession);
		
		if(hostObj != null)
		{
			hostObj.password = dataElems[1];
			hostObj.info = dataElems[2];
			
			refreshSessionViews();
		}
	}
	
	private void updateSessionSeats(String data)
	{
		String[] dataElems = data.split("\u0002", -1);
		
		int targetSession = Integer.parseInt(dataElems[0]);
		
		SessionInfo hostObj = sessions.get(targetSession);
		if(hostObj != null)
		{
			String[] seatElems = dataElems[1].split("\u0001", -1);
			for(int i=0; i<2; i++) hostObj.seatStates[i] = Integer.parseInt(seatElems[i]);
			
			refreshSessionViews();
		}
	}
	
	private void updateSessionBanned(String data)
	{
		String[] dataElems = data.split("\u0001", -1);
		
		int bannedSession = Integer.parseInt(dataElems[0]);
		
		SessionInfo hostObj = sessions.get(bannedSession);
		if(hostObj != null)
		{
			hostObj.banned = !"0".equals(dataElems[2]);
			
			synchronized(sortedSessions)
			{
				if(hostObj.banned) sortedSessions.remove(bannedSession);
				else if(hostObj.visible) sortedSessions.put(bannedSession, hostObj);
			}
			
			refreshSessionViews();
		}
	}
	
	final void navigateToOpenSession()
	{
		if(!busy)
		{
			busy = true;
			
			stopPolling();
	        
			if(canNavigate)
			{
				canNavigate = false;
				musicPlaying = false;
				
				startActivity(new Intent(this, Xa_o.class));
		        
		        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		        
		        finish();
			}
		}
	}
	
	private void addSession(String data)
	{
		String[] mainElems = data.split("\u0003", -1);
		String[] sessionArr = mainElems[1].split("\u0002", -1);
		
		SessionInfo tmpSession = new SessionInfo(this);
		
		int sessionId = Integer.parseInt(sessionArr[0]);
		
		tmpSession.tableNumber = sessionId;//session id
		
		tmpSession.sessionState = Integer.parseInt(sessionArr[3]);
		
		String[] playerArr = sessionArr[4].split("\u0001", -1);
		for(int i=0; i<2; i++) tmpSession.players[i] = Long.parseLong(playerArr[i]);
		
		String[] seatArr = sessionArr[5].split("\u0001", -1);
		for(int i=0; i<2; i++) tmpSession.seatStates[i] = Integer.parseInt(seatArr[i]);
		
		String[] observerArr = sessionArr[6].split("\u0001", -1);//observer ids
		for(int i=0; i<10; i++) tmpSession.observers[i] = Long.parseLong(observerArr[i]);
		
		tmpSession.waitingCount = Integer.parseInt(sessionArr[10]);
		tmpSession.sessionNumber = Integer.parseInt(sessionArr[11]);//session number
		tmpSession.speedMode = Integer.parseInt(sessionArr[12]);//speed index
		tmpSession.gameMode = Integer.parseInt(sessionArr[13]);
		tmpSession.maxObservers = Integer.parseInt(sessionArr[14]);
		
		tmpSession.superChariot = !"0".equals(sessionArr[15]);
		tmpSession.observable = !"0".equals(sessionArr[16]);//allow observers
		tmpSession.showPrisoner = !"0".equals(sessionArr[17]);//show prisoner
		tmpSession.visible = !"0".equals(sessionArr[18]);
		tmpSession.banned = !"0".equals(sessionArr[19]);//banned from entering
		
		String[] tableNames = sessionArr[20].split("\u0001", -1);
		
		tmpSession.password = tableNames[0];//non-empty when locked; the server keeps the password
		tmpSession.info = tableNames[1];//table name
		
		sessions.put(sessionId, tmpSession);
		
		if(tmpSession.visible && !tmpSession.banned)//insert into binary tree
		{
			synchronized(sortedSessions)
			{
				sortedSessions.put(sessionId, tmpSession);
			}
		}
		
		//refresh view
		refreshSessionViews();
	}
	
	final void openMenu()
	{
		openOptionsMenu();
	}

	private void removeSession(String data)
	{
		int targetSession = Integer.parseInt(data);
		
		SessionInfo hostObj = sessions.remove(targetSession);
		
		if(hostObj != null)
		{
			GameRecord userObj;
			
			for(int i=0; i<2; i++)//unseat players
			{
				if(NexApp.isMarked(hostObj.players[i]))
				{
					userObj = NexApp.findRecord(hostObj.players[i]);
					if(userObj != null) userObj.activeSessionId = 0;
				}
			}
			
            for(int i=0; i<10; i++)//unseat observers
            {
				if(hostObj.observers[i] != 0)
				{
					userObj = NexApp.findRecord(hostObj.observers[i]);
					if(userObj != null) userObj.activeSessionId = 0;
				}
            }
		}
		
		sessions.remove(targetSession);//remove session from list
		
		synchronized(sortedSessions)//remove session from tree
		{
			sortedSessions.remove(targetSession);
		}
		
		refreshSessionViews();
	}
	
	final void confirmExit()//show keypress prompt
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert_dlg_exittitle);
		builder.setMessage(R.string.alert_dlg_exitlobbymsg);
		builder.setIcon(R.drawable.icon_sad);
		builder.setPositiveButton(R.string.alert_dlg_ok, new ExitDialogListener(this, this));
		builder.setNegativeButton(R.string.alert_dlg_cancel, new DismissNoOpClickListener(this));
		
		try
		{
			builder.show();
		}
		catch(Exception ex)
		{
			//ignored
		}
	}
	
	private void updateSeatOccupant(String data)
	{
		String[] dataElems = data.split("\u0001", -1);//seated/observing player
		
		int targetSession = Integer.parseInt(dataElems[0]);
		long seatedPlayer = Long.parseLong(dataElems[1]);
		int seatIndex = Integer.parseInt(dataElems[2]);//position index
		int sessionState = Integer.parseInt(dataElems[3]);
		boolean isObs = !"0".equals(dataElems[5]);//observer join state
		
		SessionInfo hostObj = sessions.get(targetSession);
		if(hostObj != null)
		{
			if(isObs) hostObj.observers[seatIndex] = seatedPlayer;//update seat status
			else hostObj.players[seatIndex] = seatedPlayer;
			
			hostObj.sessionState = sessionState;
			
			if(hostObj.sessionState >= 4) hostObj.sessionState = 3;//safe end
			
			GameRecord userObj = NexApp.findRecord(seatedPlayer);
			if(userObj != null) userObj.activeSessionId = targetSession;//update session id
			
			if((targetSession == GameState.player.activeSessionId) && !isObs)
			{
				if(NexApp.isMarked(seatedPlayer)) GameState.table.count ++;
				
				GameState.table.slots[seatIndex] = seatedPlayer;
			}
			
			refreshSessionViews();
		}
	}
	
	private void loadObserverBitmaps()
    {
    	observerOnBitmap = NexApp.loadBitmap("lobby/ObserverOn.dat", NexApp.bitmapOptions);
    	observerOffBitmap = NexApp.loadBitmap("lobby/ObserverOff.dat", NexApp.bitmapOptions);
    }
	
	private void clearSeatOccupant(String data)
	{
		String[] dataElems = data.split("\u0001", -1);//seated and observing players
		
		int targetSession = Integer.parseInt(dataElems[0]);
		long removedPlayer = Long.parseLong(dataElems[1]);
		int seatIndex = Integer.parseInt(dataElems[2]);//table position index
		int sessionState = Integer.parseInt(dataElems[3]);
		boolean isObs = !"0".equals(dataElems[4]);//observer leave state
		
		SessionInfo hostObj = sessions.get(targetSession);//find target session
		if(hostObj != null)
		{
			if(isObs) hostObj.observers[seatIndex] = 0;//update seat status
			else hostObj.players[seatIndex] = 0;
			
			hostObj.sessionState = sessionState;
			
			if(hostObj.sessionState >= 4) hostObj.sessionState = 3;//safe end
			
			GameRecord userObj = NexApp.findRecord(removedPlayer);//find target profile
			if(userObj != null) userObj.activeSessionId = 0;//unseat player
			
			if((targetSession == GameState.player.activeSessionId) && !isObs)
			{
				if(NexApp.isMarked(removedPlayer)) GameState.table.count --;
				
				GameState.table.slots[seatIndex] = 0;
			}
			
			if(removedPlayer == NexApp.userId)//local player left the session
			{
				GameState.player.activeSessionId = 0;
                
				GameState.table.reset();
			}
			
			refreshSessionViews();
		}
	}

	final void stopPolling()
	{
		polling = false;
		uiHandler.removeCallbacks(pollTask);
	}
	
	private void applyJoinResult(String data)
	{
		String[] dataElems = data.split("\u0002", -1);
		
		int errorCode = Integer.parseInt(dataElems[0]);
		
		GameState.player.startTime = 0;
		GameState.player.endTime = 0;
        
		GameState.player.serverTime = Long.parseLong(dataElems[2]);
		
		lobbyView.invalidate();
		
		if(errorCode < 3)//codes below 3 carry the session state
		{
			GameState.table.reset();
			
			GameState.animationsEnabled = !"0".equals(dataElems[3]);
			GameState.player.animationsOn = GameState.animationsEnabled;
			
			int activeSessionId = Integer.parseInt(dataElems[4]);//session id
			NexApp.mySeat = Integer.parseInt(dataElems[5]);
			
			GameState.table.tableId = activeSessionId;
			
			GameState.table.count = Integer.parseInt(dataElems[6]);
			GameState.table.seatLimit = Integer.parseInt(dataElems[7]);
            
			GameState.table.ownerId = Long.parseLong(dataElems[8]);
			GameState.gameOver = GameState.table.ownerId == NexApp.userId;//compute relative to owner uuid
			
			String[] seatIdArr = dataElems[9].split("\u0001", -1);
			for(int i=0; i<2; i++) GameState.table.slots[i] = Long.parseLong(seatIdArr[i]);
			
			String[] observerIdArr = dataElems[11].split("\u0001", -1);
			for(int i=0; i<10; i++) GameState.table.observerIds[i] = Long.parseLong(observerIdArr[i]);
			
			GameState.table.stamp = Long.parseLong(dataElems[12]);
			
			GameState.isNewRecord = !"0".equals(dataElems[13]);
			
			GameState.redPieces.clear();
			
			String[] redSeqArr = dataElems[14].split("\u0001", -1);
			for(int i=0; i<10; i++) if(!"4294967295".equals(redSeqArr[i])) GameState.redPieces.add(Integer.parseInt(redSeqArr[i]));
			
			GameState.blackCount = Integer.parseInt(dataElems[15]);
			
			GameState.table.limit = Integer.parseInt(dataElems[16]);
			
			GameState.blackPieces.clear();
			
			String[] blackSeqArr = dataElems[17].split("\u0001", -1);
			for(int i=0; i<10; i++) if(!"255".equals(blackSeqArr[i])) GameState.blackPieces.add(Integer.parseInt(blackSeqArr[i]));
			
			GameState.table.setMode(Integer.parseInt(dataElems[18]));
			
			GameState.dragStartY = Integer.parseInt(dataElems[19]);
			GameState.pendingCount = Integer.parseInt(dataElems[20]);
			
			GameState.level = Integer.parseInt(dataElems[21]) * 60;//minutes to seconds
			
			GameState.table.setSuperChariot(!"0".equals(dataElems[22]));//super chariot
			GameState.table.setObservable(!"0".equals(dataElems[23]));//observable
			GameState.table.setShowPrisoner(!"0".equals(dataElems[24]));
			
			GameState.table.setMaxPlayers(Integer.parseInt(dataElems[25]));//max players
			GameState.table.setMaxObservers(Integer.parseInt(dataElems[26]));//max observers
			GameState.table.setBoost(Integer.parseInt(dataElems[27]));
			GameState.table.setTheme(Integer.parseInt(dataElems[28]));
			
			GameState.muted = !"0".equals(dataElems[29]);
			GameState.table.setVolume(Integer.parseInt(dataElems[30]));
			GameState.volume = Integer.parseInt(dataElems[31]);
			GameState.table.setBrightness(Integer.parseInt(dataElems[32]));
			GameState.table.setDifficulty(Integer.parseInt(dataElems[33]));
			GameState.table.setRounds(Integer.parseInt(dataElems[34]));
			GameState.table.setTimeout(Integer.parseInt(dataElems[35]));
			GameState.table.setDelay(Integer.parseInt(dataElems[36]));
			
			GameState.firstGame = !"0".equals(dataElems[37]);
			GameState.needsRefresh = !"0".equals(dataElems[38]);
			GameState.elapsed = Integer.parseInt(dataElems[39]);
			GameState.cooldown = Integer.parseInt(dataElems[40]);
			GameState.lastX = Integer.parseInt(dataElems[41]);
			GameState.table.setWaitMillis(Long.parseLong(dataElems[42]) * 1000);
			GameState.table.setTurnMillis(Long.parseLong(dataElems[43]) * 1000);
			GameState.table.setIdleMillis((long)(Integer.parseInt(dataElems[44]) * 1000));
			
			GameState.lastY = Integer.parseInt(dataElems[45]);
			GameState.dragStartX = Integer.parseInt(dataElems[46]);
			
			String[] playerNames = dataElems[47].split("\u0001", -1);
			GameState.playerId = playerNames[0];
			GameState.playerName = playerNames[1];
			
			if(GameState.dragStartY >= 4) GameState.dragStartY = 3;//enforce safe boundaries
			
			if(GameState.blackCount >= 3) GameState.blackCount = 2;
			
			if(GameState.pendingCount >= 7) GameState.pendingCount = 6;
			
			if(GameState.table.limit > 99) GameState.table.limit = 99;
			
			if(GameState.player.level < 1) GameState.player.level = 1;
			else if(GameState.player.level > 28) GameState.player.level = 28;
			
			GameState.player.activeSessionId = activeSessionId;
		}
		else
		{
			if(progressDialog != null)
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			
			busy = false;
			
			String errorMsg = null;
			
			switch(errorCode)
			{
				case 4:
					errorMsg = getString(R.string.error_session_maintenance);
				break;
				case 5:
					errorMsg = getString(R.string.error_session_multijoin);
				break;
				case 6:
					errorMsg = getString(R.string.error_session_banjoin);
				break;
				case 7:
					errorMsg = getString(R.string.error_session_neariprange);
				break;
				case 8:
					errorMsg = getString(R.string.error_session_banjoinother);
				break;
				case 9:
					errorMsg = String.format(getString(R.string.error_session_pointnoenought), dataElems[1]);
				break;
				case 10:
					errorMsg = getString(R.string.error_session_sameseat);
				break;
				case 11:
					errorMsg = getString(R.string.error_session_lock);
				break;
				case 12:
					errorMsg = getString(R.string.error_session_full);
				break;
				case 13:
					errorMsg = getString(R.string.error_session_disablesession);
				break;
				case 14:
					errorMsg = getString(R.string.error_session_banopen);
				break;
				case 16:
					errorMsg = String.format(getString(R.string.error_session_limitjoinfornsecs), dataElems[1]);
				break;
				default:
					errorMsg = getString(R.string.error_session_other);
				break;
			}
			
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon_sad);
			builder.setTitle(R.string.opensession_title);
			builder.setMessage(errorMsg);
			builder.setPositiveButton(R.string.alert_dlg_ok, new SkipClickListener(this));
			
			try
			{
				builder.show();
			}
			catch(Exception ex)
			{
				//ignored
			}
		}
	}
	
	final void pollMessages()
    {
		uiHandler.postDelayed(pollTask, 200);//trigger event every 0.2 seconds
		
		NexApp.pumpNetwork();
		
		if(polling)
		{
			String[] message;
			
			synchronized(NexApp.messageQueue)
			{
				if(NexApp.messageQueue.size() <= 0) return;
				message = NexApp.messageQueue.removeFirst();//pop message
			}
			
			int code = (int)SocketClient.decodeBase95(message[0]);//convert response code
			
			if(stateLoaded || (code == 2002))//compare command code
			{
				switch(code)
				{
					case 2002:
						applyLobbyState(message[1]);
					break;
					case 2003:
						updateSessionStatus(message[1]);
					break;
					case 2004:
						updateSessionNames(message[1]);
					break;
					case 2005:
						updateSessionSeats(message[1]);
					break;
					case 2006:
						updateSessionBanned(message[1]);
					break;
					case 2010:
						addSession(message[1]);
					break;
					case 2011:
						updateSeatOccupant(message[1]);
					break;
					case 2012:
						clearSeatOccupant(message[1]);
					break;
					case 2013:
						removeSession(message[1]);
					break;
					case 2014:
						applyJoinResult(message[1]);
					break;
					case 2015:
						markSessionLocked(message[1]);
					break;
					case 2016:
						navigateToGame();
					break;
					case 2021:
						updateSessionObservers(message[1]);
					break;
				}
			}
		}
    }
	
	private void markSessionLocked(String data)
	{
		int sessionId = Integer.parseInt(data);
		SessionInfo hostObj = sessions.get(sessionId);
		
		if(hostObj != null)
		{
			hostObj.visible = true;
			hostObj.banned = true;
			
			synchronized(sortedSessions)
			{
				sortedSessions.remove(sessionId);
			}
			
			refreshSessionViews();
		}
	}
	
	private void navigateToGame()
	{
		if(progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		stopPolling();
        
		if(canNavigate)
		{
			canNavigate = false;
			musicPlaying = false;
			
			startActivity(new Intent(this, GameActivity.class));
	        
	        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
	        
	        finish();
		}
	}
	
	private void updateSessionObservers(String data)
	{
		String[] dataElems = data.split("\u0002", -1);
		
		int targetSession = Integer.parseInt(dataElems[0]);
		
		SessionInfo hostObj = sessions.get(targetSession);
		if(hostObj != null)
		{
			String[] observerElems = dataElems[1].split("\u0001", -1);
			for(int i=0; i<10; i++) hostObj.observers[i] = Long.parseLong(observerElems[i]);
			
			refreshSessionViews();
		}
	}
	
    @Override
    public void onComplete()
    {
        stopPolling();
        NexApp.connection.disconnect();
    }
    
	@Override
	public void onResult(Notice result)
	{
		try
		{
			serviceMessenger.send(Message.obtain(null, 10002, 0, 0, result));
		}
		catch(RemoteException e)
		{
			//ignored
		}
	}
    
	@Override
	public void onError()
	{
		stopPolling();
		NexApp.connection.disconnect();
		
		uiHandler.post(new ConnectionLostRunnable(this, this));
	}
    
	@Override
    public void onReconnectFailed()
    {
		if(polling) uiHandler.post(new ReturnToMenuRunnable(this, this));
		
		stopPolling();
        NexApp.connection.disconnect();
    }
    
	@Override
    public void onConnectionLost()
    {
		onReconnectFailed();
    }
    
	@Override
    public void onReconnected()
    {
    	
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        
		uiHandler = new ActivityHandler(this);
		serviceMessenger = new Messenger(uiHandler);
		
		if(NexApp.instance == null)//app state not initialized
		{
			new SplashLoadTask(this, this).execute();
		}
		else
		{
			NexApp.resultListener = null;
	        NexApp.connectionListener = this;
	        NexApp.resultListener = this;
			
			GameState.isDemo = false;
			stateLoaded = false;
			sessions.clear();
			
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			
			NexApp.initActivity(this);

            loadObserverBitmaps();//load bitmaps

	        contentLayout = new FrameLayout(this);

			lobbyView = new LobbyView(this, this);
			contentLayout.addView(lobbyView);
			
			overlayView = NexApp.createOverlayView(this);
			contentLayout.addView(overlayView);//add to layout
			
			sessionListView = new ListView(this);
			sessionAdapter = new SessionListAdapter(this, this, sortedSessions);
			sessionListView.setBackgroundColor(Color.TRANSPARENT);
			sessionListView.setCacheColorHint(Color.TRANSPARENT);
			sessionListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
			sessionListView.setDividerHeight(0);
			sessionListView.setAdapter(sessionAdapter);
			sessionListView.setVisibility(View.GONE); //compute position and size
			
			int startTop = NexApp.dp(58);
			int remainingHeight = NexApp.dp(184) + NexApp.dp(3);
			int listHeight = NexApp.screenHeight - startTop - remainingHeight;
			
			NexApp.layoutView(sessionListView, NexApp.scaleX(NexApp.getBaseWidth()), listHeight, startTop, remainingHeight); //place in layout
			
			contentLayout.addView(sessionListView);//add to layout
			
			emptyTextView = new TextView(this);//empty message label
			emptyTextView.setText(R.string.lobby_txt_empty);
			emptyTextView.setTextSize(48 * NexApp.fontScale);
			emptyTextView.setTextColor(Color.BLACK);
			emptyTextView.setVisibility(View.GONE); //compute position and size
			emptyTextView.setGravity(Gravity.CENTER);
			NexApp.layoutView(emptyTextView, ViewGroup.LayoutParams.FILL_PARENT, listHeight, startTop, remainingHeight); //place
			contentLayout.addView(emptyTextView);

			setContentView(contentLayout);
			
			synchronized(NexApp.messageQueue)
			{
				NexApp.messageQueue.clear();
			}
			
			synchronized(NexApp.messageQueue)
			{
				NexApp.messageQueue.clear();
			}
			
			polling = true;
			uiHandler.postDelayed(pollTask, 1000);
			
			if(NexApp.pendingNotices.size() > 0) uiHandler.postDelayed(welcomeTask, 200);
			
			String welcomeTxt = String.format(getString(R.string.lobby_txt_welcome), GameState.player.getNickname(),
					NexApp.nickname, NexApp.coins);
			
			try
			{
				Toast.makeText(lobbyView.getContext(), welcomeTxt, Toast.LENGTH_SHORT).show();
			}
			catch(Exception ex)
			{
				//ignored
			}
			
			try
			{
				progressDialog = ProgressDialog.show(this, "", getString(R.string.loading_message), true, false);
			}
			catch(Exception ex)
			{
				//ignored
			}
			
			sendCommand(SocketClient.encodeBase95(2002L));
		}
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_common, menu);
		
		if(!NexApp.musicEnabled)
		{
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicon);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicon);
		}
		else
		{
			menu.findItem(R.id.menu_music).setTitle(R.string.menu_txt_musicoff);
			menu.findItem(R.id.menu_music).setIcon(R.drawable.icon_menu_musicoff);
		}
		
		return true;
	}
	
	@Override
	protected void onDestroy()
	{
		stopPolling();
		
		if(lobbyView != null)
		{
			lobbyView.release();
		}
		
		if((observerOnBitmap != null))
		{
			observerOnBitmap.recycle();
			observerOnBitmap = null;
		}
		
		if((observerOffBitmap != null))
		{
			observerOffBitmap.recycle();
			observerOffBitmap = null;
		}
		
        super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
	    switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
		    	confirmExit();
		    	handled = true;
		    break;
			default:
				handled = super.onKeyDown(keyCode, event);
			break;
		}
	    return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		
		switch(item.getItemId())
		{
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
				handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}
	
	@Override
	protected void onPause()
	{
		if(musicPlaying && (NexApp.bgmPlayer != null)) NexApp.bgmPlayer.pause();
		
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		if(musicPlaying && (NexApp.bgmPlayer != null)) NexApp.bgmPlayer.start();
		
		super.onResume();
	}
}
