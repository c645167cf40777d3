/*
 * Replays a finished game from a server log on a 4-by-8 board, with step, jump, share and save
 * controls. onCreate builds the ReplayView, starts a daemon GameLoopRunnable thread and a loading
 * task; the fetched text goes through fetchGameLog and validateGameLog. Validation checks the
 * signature, then splitLogLines and buildMoveStates turn the records into MoveState snapshots that
 * ReplayView draws according to moveIndex. The canNavigate and resumeMusic flags are shared by
 * every exit path so that the activity leaves only once and music keeps playing across the switch.
 */
package com.fenraria.nex.nexdarkchess;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.api.ResultHandler;
import com.fenraria.nex.api.ReplayApi;
import com.fenraria.nex.api.UrlHandler;

import app.evtenia.GameState;

import app.image.StringUtils;

import java.util.ArrayList;
import java.util.Locale;

public class Xa_rpg extends Activity {
	// Constants
	private final int ZERO_CODE = 0,
			ONE_CODE = 1,
			TWO_CODE = 2,
			THREE_CODE = ONE_CODE + TWO_CODE,
			FOUR_CODE = ONE_CODE + THREE_CODE,
			FIVE_CODE = ONE_CODE + FOUR_CODE,
			SIX_CODE = ONE_CODE + FIVE_CODE,
			SEVEN_CODE = ONE_CODE + SIX_CODE,
			MOVE_FLIP_CODE = TWO_CODE,
			MOVE_MOVE_CODE = TWO_CODE + TWO_CODE,
			MOVE_CAPTURE_CODE = ONE_CODE + MOVE_MOVE_CODE,
			MOVE_CHECK_CODE = ONE_CODE + MOVE_CAPTURE_CODE,
			SIDE_RED_CODE = 0,
			SIDE_BLACK_CODE = 1,
			SIDE_UNKNOWN_CODE = 2,
			LOG_NONE_CODE = 0,
			LOG_ONE_CODE = 1,
			LOG_TWO_CODE = 2,
			LOG_THREE_CODE = 3,
			LOG_FIVE_CODE = 5,
			LOG_SEVEN_CODE = 7,
			LOG_TEN_CODE = 10,
			LOG_ELEVEN_CODE = 11,
			LOG_TWELVE_CODE = 12,
			LOG_FOURTEEN_CODE = 14,
			LOG_FIFTEEN_CODE = 15,
			LOG_EIGHTEEN_CODE = 18,
			LOG_TWENTY_CODE = 20,
			LOG_TWENTY_ONE_CODE = 21,
			LOG_TWENTY_SIX_CODE = 26,
			LOG_TWENTY_NINE_CODE = 29;
	
	// Variables
	ProgressDialog progressDialog = null;
	/**
	 * Holds the board view and the overlay stacked on top of it; onCreate sets it as the content
	 * view.
	 */
	private FrameLayout rootLayout = null;
	private View overlayView = null;
	ReplayView boardView = null;
	boolean resumeMusic = true;
	boolean canNavigate = true;
	/**
	 * Volatile because onDestroy clears it on the UI thread while the GameLoopRunnable thread
	 * started in onCreate reads it.
	 */
	volatile boolean running = true;
	private String gameLogText = "";
	/**
	 * First holds the six CRLF-separated sections of the log, then is replaced by the LF-separated
	 * records of section 0 in splitLogLines.
	 */
	private String[] gameLogLines = null;
	/**
	 * Comma-split records that remain after the last code-21 record, in log order; this is the
	 * input to buildMoveStates.
	 */
	private ArrayList<String[]> moveRecordFields = new ArrayList<String[]>(128);
	/**
	 * One snapshot per replay step, each taken before its move is applied to boardStateB.
	 */
	ArrayList<MoveState> moveStates = new ArrayList<MoveState>(128);
	boolean hasGsn = false;
	/**
	 * boardStateA keeps the initial layout from the code-7 record; boardStateB is the running
	 * board that buildMoveStates changes move by move.
	 */
	int[][] boardStateA = new int[4][8];
	int[][] boardStateB = new int[4][8];
	/**
	 * Per side, up to 16 captured piece values, filled in capture order by code-12 records.
	 */
	int[][] pieceTable = new int[2][16];
	int[][] pieceCountTable = new int[2][6];
	boolean peeking = false;
	/**
	 * Replay position from 0 to moveStates.size(); undoMove and redoMove keep it within that
	 * range.
	 */
	int moveIndex = 0;
	int selectedIndex = 0xFF;
	String[] sideNames = new String[2];
	int[] sideValues = new int[2];
	boolean[] sideFlags = new boolean[2];
	
	// Methods
	private int findSideIndex(String name) {
		// Matches case-insensitively against the two names taken from the code-7 record, so that
		// record must come before any record that names a side.
		for (int t = 0; t < 2; t++) {
			if (sideNames[t].equalsIgnoreCase(name)) {
				return t;
			}
		}
		
		// 0xFF means no side matched; buildMoveStates uses the same value for "no side".
		return 0xFF;
	}
	
	/**
	 * Valid squares are rows 0–3 and columns 0–7, which is 32 squares and matches the 32 entries
	 * of the initial layout.
	 */
	private boolean isOnBoard(int row, int col) {
		return row >= 0 && row < 4 && col >= 0 && col < 8;
	}
	
	final void showFirstMove() {
		moveIndex = 0;
		boardView.updateMoveCounter();
		boardView.applyReplayState(false);
		boardView.showFirstState();
	}
	
	/**
	 * The result code arrives as a string and is parsed here, so a non-numeric code never reaches
	 * the branches below.
	 */
	void handleResponse(ResultHandler response) {
		int resultCode = Integer.parseInt(response.resultCode);
		
		// Code 100 is the share result; only in this case is the response cast to UrlHandler to
		// read its url.
		if (resultCode == 100) {
    		Intent shareIntent = new Intent(Intent.ACTION_SEND);
    		shareIntent.setType("text/plain");
    		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txt_share_subject));
    		shareIntent.putExtra(Intent.EXTRA_TEXT, ((UrlHandler)response).url);
    		startActivity(Intent.createChooser(shareIntent, "Share using"));
    	}
		else if (resultCode < 0) {
			// Negative codes leave for Xa_w; canNavigate makes sure only the first such response
			// starts the switch.
			if (canNavigate) {
				canNavigate = false;
				resumeMusic = false;
				Intent startNewActivity = new Intent(this, Xa_w.class);
				startActivity(startNewActivity);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				finish();
			}
		}
		else {
			String errorMessage = null;
			
			switch (resultCode) {
				case 0:
					errorMessage = getString(R.string.txt_error_network);
					break;
				default:
					// For any other nonzero code, a server message is used if it is not empty;
					// otherwise the code is put into a generic text, e.g. 7 gives the
					// txt_error_other format with 7.
					if (response.message.length() > 0) {
						errorMessage = response.message;
					}
					else {
						errorMessage = String.format(Locale.US, getString(R.string.txt_error_other), resultCode);
					}
					break;
			}
			
			NexApp.showMessage(this, errorMessage);
		}
	}
	
	/**
	 * Switches only buttons 0–3; buttons 4 and 5 are handled in resetBoardView and saveGame.
	 */
	void setButtonsEnabled(boolean enabled) {
		boardView.buttons[0].setEnabled(enabled);
		boardView.buttons[1].setEnabled(enabled);
		boardView.buttons[2].setEnabled(enabled);
		boardView.buttons[3].setEnabled(enabled);
	}
	
	final void undoMove() {
		if (moveIndex >0) {
			moveIndex--;
			boardView.updateMoveCounter();
			boardView.applyReplayState(false);
		}
	}
	
	final void redoMove() {
		if (moveIndex < moveStates.size()) {
			// Navigation is turned off before the animated step, so a second tap cannot move
			// moveIndex while the animation plays.
			setButtonsEnabled(false);
			moveIndex++;
			boardView.updateMoveCounter();
			boardView.applyReplayState(true);
		}
	}
	
	final void showLastMove() {
		// Jumps to one before the end without animation, then redoMove animates only the last
		// step; with 10 snapshots moveIndex goes 9 and then 10.
		moveIndex = moveStates.size() - 1;
		boardView.applyReplayState(false);
		redoMove();
	}
	
	final void shareGame() {
		// A non-null progressDialog means a share is already running, so repeated taps start no
		// second task.
		if (progressDialog == null) {
			new ShareTask(this, this).execute();
		}
	}
	
	final void saveGame() {
		// The save button stays disabled once the task starts, so the same game cannot be
		// submitted twice.
		boardView.buttons[5].setEnabled(false);
		new SaveTask(this).execute();
	}
	
	final void goToHistory() {
		if (canNavigate) {
			canNavigate = false;
			// Clearing resumeMusic stops onPause from pausing the background music during the
			// switch to the history screen.
			resumeMusic = false;
			Intent startNewActivity = new Intent(this, Xa_h.class);
			startActivity(startNewActivity);
			overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
			finish();
		}
	}
	
	private void loadGameLog() {
		new LoadingTask2(this, this).execute();
	}
	
	final void fetchGameLog() {
		// Stores the raw response as it is; the lines are split and checked later in
		// validateGameLog.
		gameLogText = ReplayApi.postRawRequest(
			GameState.currentMove.classic, GameState.currentMove.serial);
	}
	
	final void startGameLogValidation() {
		new GameLogValidationTask(this, this).execute();
	}
	
	/**
	 * Returns an empty string on success and a user-facing error text on any failure.
	 */
	final String validateGameLog() {
		String errorMessage = "";
		
		// The -1 limit keeps trailing empty sections, so a log that ends in CRLF still counts
		// toward the six required sections.
		gameLogLines = gameLogText.split("\r\n", -1);
		
		if (gameLogLines.length != 6) {
			if (NexApp.debug) NexApp.log("ITW", String.format(Locale.US,
				"Log list count: %d", gameLogLines.length));
			errorMessage = getString(R.string.txt_error_gamelog_validation);
		}
		else {
			int signIndex = gameLogText.lastIndexOf("XXX:XX:XX:XX>(SIGN)");
			// Section 2 must split into exactly two parts around the sign marker, and the second
			// part is the signature sent with the log.
			String[] signFields = gameLogLines[2].split(">[(]SIGN[)]:", -1);
			
			if (signIndex < 0 || signFields.length != 2) {
				if (NexApp.debug) {
					NexApp.log("ITW", String.format(Locale.US,
						"Index of XXX:XX:XX:XX>(SIGN): %d", signIndex));
					NexApp.log("ITW", String.format(Locale.US,
						"Sign line list count: %d", signFields.length));
				}
				errorMessage = getString(R.string.txt_error_gamelog_validation);
			}
			else {
				String logSign = signFields[1];
				// The local signature is the MD5 of everything before the last sign marker,
				// wrapped in the fixed prefix and suffix; it has to equal the signature sent with
				// the log.
				String localSign = StringUtils.md5(String.format(Locale.US,
					"<SIGN_SALT>%s<SIGN_SALT>", gameLogText.substring(0, signIndex)));
				
				if (!logSign.equals(localSign)) {
					if (NexApp.debug) {
						NexApp.log("ITW", String.format(Locale.US, "Log sign: %s", logSign));
						NexApp.log("ITW", String.format(Locale.US, "Local sign: %s", localSign));
					}
					errorMessage = getString(R.string.txt_error_gamelog_validation);
				}
				else {
					if (GameState.currentMove.classic) {
						// Check GSN
						String[] gsnFields = gameLogLines[4].split(">[(]GSN[)]:", -1);
						// A GSN value of "0", or a missing one, counts as absent; only a nonzero
						// value loads the retract button.
						hasGsn = (gsnFields.length == 2 && !"0".equals(gsnFields[1]));
						if (hasGsn) {
							boardView.loadRetractButton();
						}
						
						// Check WPOS
						String[] wposFields = gameLogLines[5].split(">[(]WPOS[)]:", -1);
						// A missing WPOS gives 3, and any value above 2 is clamped to 3, so the
						// turn indicator only ever gets values up to 3; e.g. 5 becomes 3.
						int pos = (wposFields.length == 2) ? Integer.parseInt(wposFields[1]) : 3;
						if (pos > 2) pos = 3;
						boardView.setTurnIndicator(pos);
					}
					
					splitLogLines();
					// An empty result counts as a parsing failure even when every record was well
					// formed.
					if (!buildMoveStates() || moveStates.isEmpty()) {
						errorMessage = getString(R.string.txt_error_gamelog_parsing);
					}
				}
			}
		}
		
		return errorMessage;
	}
	
	final void resetBoardView() {
		boardView.resetBoard();
		boardView.showFirstState();
		boardView.updateMoveCounter();
		// Re-enables save and share (buttons 4 and 5) together with the four navigation buttons
		// once a log has loaded.
		boardView.buttons[4].setEnabled(true);
		boardView.buttons[5].setEnabled(true);
		setButtonsEnabled(true);
	}
	
	private void splitLogLines() {
		// Only section 0 holds the move records, with one record per LF-separated line.
		gameLogLines = gameLogLines[0].split("\n", -1);
		moveRecordFields.clear();
		String[] tempFields;
		int logCode;
		
		for (int i = 0; i < gameLogLines.length; i++) {
			tempFields = gameLogLines[i].split(",", -1);
			logCode = Integer.parseInt(tempFields[0]);
			// A code-21 record discards everything collected so far; e.g. records 7,10,21,7,11
			// leave only 7 and 11.
			if (logCode == LOG_TWENTY_ONE_CODE) {
				moveRecordFields.clear();
			}
			else {
				moveRecordFields.add(tempFields);
			}
		}
	}
	
	/**
	 * Returns false on a bad layout or on out-of-board coordinates, and validateGameLog then
	 * reports a parsing error. resultSide carries a code-26/29 side to the next move, which turns
	 * it into sideFlags for the snapshots that follow. logSide, set by code 14 and cleared by code
	 * 15, lets a capture by the same side join the pending snapshot instead of making a new one.
	 */
	private boolean buildMoveStates() {
		boardView.resetBoard();
		
		MoveState moveState = null;
		int[] capturedCounts = new int[2];
		int resultSide = 0xFF;
		int tempIndex = 0xFF;
		int logSide = 0xFF, logCode = 0;
		String[] fields, pieceFields;
		
		moveStates.clear();
		
		for (int i = 0; i < moveRecordFields.size(); i++) {
			fields = moveRecordFields.get(i);
			logCode = Integer.parseInt(fields[0]);
			
			switch (logCode) {
				case LOG_SEVEN_CODE: // Side names and initial face-down layout
					sideNames[0] = fields[4];
					sideNames[1] = fields[5];
					pieceFields = fields[6].split("-", -1);
					if (pieceFields.length != 32) {
						return false;
					}
					for (int t = 0; t < 32; t++) {
						// The 32 values fill the board row by row, t/8 giving the row and t%8 the
						// column, and each is marked with the 0x100 bit.
						boardStateB[t / 8][t % 8] = Integer.parseInt(pieceFields[t]) | 0x100;
					}
					for (int t = 0; t < 4; t++) {
						for (int s = 0; s < 8; s++) {
							boardStateA[t][s] = boardStateB[t][s];
						}
					}
					break;
				case LOG_TEN_CODE: // 翻子
					tempIndex = findSideIndex(fields[2]);
					// A flip by a side other than the pending logSide ends that side's pending
					// run.
					if (logSide != 0xFF && logSide != tempIndex) {
						logSide = 0xFF;
					}
					
					moveState = new MoveState(this);
					for (int t = 0; t < 4; t++) {
						for (int s = 0; s < 8; s++) {
							moveState.board[t][s] = boardStateB[t][s];
						}
					}
					for (int t = 0; t < 2; t++) {
						for (int s = 0; s < 16; s++) {
							moveState.capturedPieces[t][s] = pieceTable[t][s];
						}
						moveState.sideValues[t] = sideValues[t];
						moveState.sideFlags[t] = sideFlags[t];
					}
					moveState.type = 1;
					moveState.side = tempIndex;
					moveState.targetPiece = Integer.parseInt(fields[3]);
					moveState.toRow = Integer.parseInt(fields[4]);
					moveState.toCol = Integer.parseInt(fields[5]);
					if (!isOnBoard(moveState.toRow, moveState.toCol)) {
						return false;
					}
					moveStates.add(moveState);
					
					// The flipped square takes the revealed piece value with the 0x200 bit,
					// replacing the 0x100 value from the layout.
					boardStateB[moveState.toRow][moveState.toCol] = moveState.targetPiece | 0x200;
					
					// Set side flags
					sideFlags[0] = (resultSide == 0x00);
					sideFlags[1] = (resultSide == 0x01);
					resultSide = 0xFF;
					break;
				case LOG_ELEVEN_CODE: // 走子
					tempIndex = findSideIndex(fields[2]);
					
					moveState = new MoveState(this);
					for (int t = 0; t < 4; t++) {
						for (int s = 0; s < 8; s++) {
							moveState.board[t][s] = boardStateB[t][s];
						}
					}
					for (int t = 0; t < 2; t++) {
						for (int s = 0; s < 16; s++) {
							moveState.capturedPieces[t][s] = pieceTable[t][s];
						}
						moveState.sideValues[t] = sideValues[t];
						moveState.sideFlags[t] = sideFlags[t];
					}
					moveState.type = 2;
					moveState.side = tempIndex;
					moveState.piece = Integer.parseInt(fields[3]);
					moveState.fromRow = Integer.parseInt(fields[4]);
					moveState.fromCol = Integer.parseInt(fields[5]);
					moveState.toRow = Integer.parseInt(fields[6]);
					moveState.toCol = Integer.parseInt(fields[7]);
					if (!isOnBoard(moveState.fromRow, moveState.fromCol)
							|| !isOnBoard(moveState.toRow, moveState.toCol)) {
						return false;
					}
					moveStates.add(moveState);
					
					// Plain moves copy the square value from the source to the target and empty
					// the source.
					boardStateB[moveState.toRow][moveState.toCol] = boardStateB[moveState.fromRow][moveState.fromCol];
					boardStateB[moveState.fromRow][moveState.fromCol] = 0x0000;
					
					// Set side flags
					sideFlags[0] = (resultSide == 0x00);
					sideFlags[1] = (resultSide == 0x01);
					resultSide = 0xFF;
					logSide = 0xFF;
					// Clearing moveState here means a following capture always starts its own
					// snapshot.
					moveState = null;
					break;
				case LOG_TWELVE_CODE: // 捉子
					tempIndex = findSideIndex(fields[2]);
					if ((logSide != 0xFF && logSide != tempIndex)) {
						logSide = 0xFF;
					}
					
					// A new snapshot is made unless logSide still matches and a snapshot is
					// pending, which happens after a flip by that side; otherwise the capture
					// overwrites that snapshot's fields and marks it chained.
					if (logSide == 0xFF || moveState == null) {
						moveState = new MoveState(this);
						for (int t = 0; t < 4; t++) {
							for (int s = 0; s < 8; s++) {
								moveState.board[t][s] = boardStateB[t][s];
							}
						}
						for (int t = 0; t < 2; t++) {
							for (int s = 0; s < 16; s++) {
								moveState.capturedPieces[t][s] = pieceTable[t][s];
							}
							moveState.sideValues[t] = sideValues[t];
							moveState.sideFlags[t] = sideFlags[t];
						}
						moveState.type = 3;
						moveState.side = tempIndex;
						moveState.piece = Integer.parseInt(fields[3]);
						moveState.fromRow = Integer.parseInt(fields[4]);
						moveState.fromCol = Integer.parseInt(fields[5]);
						moveState.targetPiece = Integer.parseInt(fields[6]);
						moveState.toRow = Integer.parseInt(fields[7]);
						moveState.toCol = Integer.parseInt(fields[8]);
						moveStates.add(moveState);
					}
					else {
						moveState.chained = true;
						moveState.piece = Integer.parseInt(fields[3]);
						moveState.fromRow = Integer.parseInt(fields[4]);
						moveState.fromCol = Integer.parseInt(fields[5]);
						moveState.targetPiece = Integer.parseInt(fields[6]);
						moveState.toRow = Integer.parseInt(fields[7]);
						moveState.toCol = Integer.parseInt(fields[8]);
					}
					
					if (!isOnBoard(moveState.fromRow, moveState.fromCol)
							|| !isOnBoard(moveState.toRow, moveState.toCol)
							|| moveState.side < 0 || moveState.side >= 2
							|| capturedCounts[moveState.side] >= 16) {
						return false;
					}
					
					boardStateB[moveState.toRow][moveState.toCol] = boardStateB[moveState.fromRow][moveState.fromCol];
					boardStateB[moveState.fromRow][moveState.fromCol] = 0x0000;
					pieceTable[moveState.side][capturedCounts[moveState.side]] = moveState.targetPiece; // Captured piece
					capturedCounts[moveState.side]++;
					
					// Set side flags
					sideFlags[0] = (resultSide == 0x00);
					sideFlags[1] = (resultSide == 0x01);
					resultSide = 0xFF;
					logSide = 0xFF;
					moveState = null;
					break;
				case LOG_FOURTEEN_CODE:
					logSide = findSideIndex(fields[2]);
					moveState = null;
					break;
				case LOG_FIFTEEN_CODE:
					logSide = 0xFF;
					moveState = null;
					break;
				case LOG_EIGHTEEN_CODE:
					// Only fields 3 and 5 of the record are used, one per side; they go into the
					// snapshots of later moves.
					sideValues[0] = Integer.parseInt(fields[3]);
					sideValues[1] = Integer.parseInt(fields[5]);
					break;
				case LOG_TWENTY_CODE:
					moveState = new MoveState(this);
					for (int t = 0; t < 4; t++) {
						for (int s = 0; s < 8; s++) {
							moveState.board[t][s] = boardStateB[t][s];
						}
					}
					for (int t = 0; t < 2; t++) {
						for (int s = 0; s < 16; s++) {
							moveState.capturedPieces[t][s] = pieceTable[t][s];
						}
						moveState.sideValues[t] = sideValues[t];
						moveState.sideFlags[t] = sideFlags[t];
					}
					// A type-5 snapshot stores the current board and tables only, with no side or
					// coordinates.
					moveState.type = 5;
					moveStates.add(moveState);
					break;
				case LOG_TWENTY_NINE_CODE:
					resultSide = findSideIndex(fields[2]);
					break;
				case LOG_TWENTY_SIX_CODE:
					resultSide = findSideIndex(fields[2]);
					break;
				default:
					break;
			}
		}
		
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without an application instance the activity goes straight to the splash-exit task and
		// builds no views.
		if (NexApp.instance == null) {
			new RpgExitToSplashTask(this, this).execute();
			return;
		}
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		NexApp.initActivity(this);
		
		rootLayout = new FrameLayout(this);
		
		boardView = new ReplayView(this, this);
		rootLayout.addView(boardView);
		
		overlayView = NexApp.createOverlayView(this);
		rootLayout.addView(overlayView);
		
		setContentView(rootLayout);
		
		// The thread is named only in debug builds; as a daemon it does not keep the process
		// alive.
		Thread activityView = new Thread(new GameLoopRunnable(this), NexApp.debug ? "ActivityViewUpdater" : "");
		activityView.setDaemon(true);
		activityView.start();
		
		// Loading starts only after boardView exists, because validation and parsing call into it.
		loadGameLog();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_common, menu);
		
		// The item shows the action it will take: with music off it offers "music on", and the
		// other way round.
		if (!NexApp.musicEnabled) {
			menu.findItem(R.id.menu_music).setTitle(
				R.string.menu_txt_musicon);
			menu.findItem(R.id.menu_music).setIcon(
				R.drawable.icon_menu_musicon);
		}
		else {
			menu.findItem(R.id.menu_music).setTitle(
				R.string.menu_txt_musicoff);
			menu.findItem(R.id.menu_music).setIcon(
				R.drawable.icon_menu_musicoff);
		}
		
		return true;
	}

	@Override
	protected void onDestroy() {
		running = false;
		
		if (boardView != null) {
			// Bitmaps are released while holding boardView.lock, so the release does not
			// interleave with other code that holds the same lock.
			synchronized (boardView.lock) {
				boardView.releaseBitmaps();
			}
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back always goes to the history screen and is consumed here, so the default
				// finish-on-back never runs.
				goToHistory();
				handled = true;
				break;
			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}
		
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	boolean handled = false;
    	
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
            	handled = super.onOptionsItemSelected(item);
            	break;
        }
        
        return handled;
    }

	@Override
	protected void onPause() {
		// When resumeMusic was cleared by a navigation, the music is left playing across the
		// activity switch.
		if (resumeMusic && NexApp.bgmPlayer != null) {
			NexApp.bgmPlayer.pause();
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (resumeMusic && NexApp.bgmPlayer != null) {
			NexApp.bgmPlayer.start();
		}
		
		super.onResume();
	}
	
}
