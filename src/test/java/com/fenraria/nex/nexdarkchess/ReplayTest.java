/*
 * Builds a small finished game in the game server's log format and records the board expected
 * after each step. It then checks the history list, replay stepping, saving, sharing and the
 * bad-log message against the local servers. records() writes the log text and fills boards
 * through flip, move and step at the same time, so each group of log lines matches exactly one
 * snapshot. game() adds the signed trailer and wraps the text in an ApiServer.Game. After setUp
 * logs in through the splash, a test either reaches Xa_rpg through Xa_slc and Xa_h, or sets
 * GameState.currentMove with chosen() and opens Xa_rpg directly.
 */
package com.fenraria.nex.nexdarkchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenraria.nex.NexApp;

import app.evtenia.GameState;
import app.evtenia.PendingMove;
import app.image.StringUtils;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.ApiServer;
import standin.Servers;

/** History (Xa_h) and replay (Xa_rpg on ReplayView) of a game played online. */
@RunWith(RobolectricTestRunner.class)
public class ReplayTest {

	/**
	 * In every game built here, ME is the player's account name and CPU is the opponent's name.
	 */
	static final String ME = "replayer", CPU = "Computer";
	/** Cells (row*8+col) as the board holds them: 0 empty, 0x100|v face down, 0x200|v face up. */
	final int[] board = new int[32];
	/** What the board shows after each step of the game below. */
	final java.util.List<int[]> boards = new java.util.ArrayList<int[]>();
	/**
	 * setUp assigns this field, and game() reads its userId.
	 */
	ApiServer.Account account;

	/** A finished game in the game server's log form: flip, step, capture, flip-then-capture. */
	ApiServer.Game game(String records) {
		// The signature covers only the records and this GAME line. A later change to the records,
		// such as the one aBadLogShowsItsMessage makes, therefore no longer matches.
		String text = records + "\r\nXXX:XX:XX:XX>(GAME):1\r\n";
		// The md5 is taken over the salt, the text and the salt again. The TIME, GSN and WPOS
		// lines are appended afterwards, so they lie outside the signed text.
		text += "XXX:XX:XX:XX>(SIGN):" + StringUtils.md5("<SIGN_SALT>" + text + "<SIGN_SALT>")
				+ "\r\nXXX:XX:XX:XX>(TIME):2026-01-02 03:04:05\r\nXXX:XX:XX:XX>(GSN):0\r\nXXX:XX:XX:XX>(WPOS):0";
		ApiServer.Game g = new ApiServer.Game();
		g.serial = "77";
		g.date = "2026-01-02 03:04:05";
		g.accounts = ME + "," + CPU;
		// The ids follow the order of accounts: ME's userId, then 0 for the computer.
		g.playerIds = account.userId + ",0";
		g.playTime = 125;
		g.log = text;
		return g;
	}

	String records() {
		// After the header come the 32 cell values, separated by dashes.
		StringBuilder b = new StringBuilder("7,0,0,0," + ME + "," + CPU + ",");
		for (int i = 0; i < 32; i++) {
			// Cells 0, 1, 8 and 16 get 0, 12, 8 and 5; every other cell gets i % 14, so cell 20
			// gets 6. Each value is also put face down on the board as 0x100|v.
			int v = i == 0 ? 0 : i == 1 ? 12 : i == 8 ? 8 : i == 16 ? 5 : i % 14;
			b.append(i > 0 ? "-" : "").append(v);
			board[i] = 0x100 | v;
		}
		// Snapshot 0 is the dealt board, with every cell face down.
		step();
		// Each group of lines appended is followed by one board change, so the replay's steps and
		// the entries in boards stay paired.
		b.append("\n10,0," + ME + ",0,0,0\n18,0," + ME + ",0," + CPU + ",1");
		flip(0);
		b.append("\n10,0," + CPU + ",12,0,1");
		flip(1);
		b.append("\n12,0," + ME + ",0,0,0,12,0,1");
		move(0, 1);
		b.append("\n10,0," + CPU + ",8,1,0");
		flip(8);
		// The computer flips cell 16 and captures onto it in one step. Cell 16 is set face up by
		// hand, without a step, so flip and capture give a single snapshot.
		b.append("\n14,0," + CPU + "\n10,0," + CPU + ",5,2,0\n12,0," + CPU + ",8,1,0,5,2,0");
		board[16] = 0x200 | 5;
		move(8, 16);
		b.append("\n11,0," + ME + ",0,0,1,0,0");
		move(1, 0);
		// The closing "20,0" line still gets a snapshot, identical to the one before, because the
		// replay counts it as a step.
		b.append("\n20,0");
		step();
		return b.toString();
	}

	/**
	 * The low 8 bits keep the piece value, and 0x200 marks it face up.
	 */
	void flip(int c) { board[c] = 0x200 | (board[c] & 0xff); step(); }
	/**
	 * The target cell is overwritten, so a capture needs no separate removal.
	 */
	void move(int from, int to) { board[to] = board[from]; board[from] = 0; step(); }
	/**
	 * Cloning keeps stored snapshots from changing when the board changes later.
	 */
	void step() { boards.add(board.clone()); }

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		// The condition is checked before each round; there are at most 300 rounds of a 50 ms idle
		// plus a 20 ms sleep.
		for (int t = 0; t < 300 && !(ok = done.getAsBoolean()); t++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertTrue(ok);
	}

	static Intent started() throws InterruptedException {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** A finger on the view at a point of the 1280x720 design space. */
	static void tap(View v, int x, int y) {
		// Points are offset by 8 design units before scaling. On a 640-wide view, x = 595 becomes
		// (595 + 8) * 0.5 = 301.5.
		float sx = v.getWidth() / 1280f, sy = v.getHeight() / 720f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			long now = SystemClock.uptimeMillis();
			v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (x + 8) * sx, (y + 8) * sy, 0));
		}
		// Idling after the tap lets the handlers it posted run before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	/** The board as it shows: empty, face down or the face-up piece. */
	static int[] shown(Xa_rpg r) {
		int[] s = new int[32];
		for (int i = 0; i < 32; i++) {
			// boardStateB is indexed [row][col], so cell i is at row i / 8, column i % 8.
			int c = r.boardStateB[i / 8][i % 8];
			// A high byte of 0 becomes empty, 1 becomes face down, and any other value becomes
			// face up, with the low 8 bits kept. This matches the encoding of board.
			s[i] = c >> 8 == 0 ? 0 : c >> 8 == 1 ? 0x100 | (c & 0xff) : 0x200 | (c & 0xff);
		}
		return s;
	}

	/** The history row's replay button sets the chosen game as the history reply gave it. */
	static void chosen(ApiServer.Game g) {
		// GameState.currentMove is static; tests that open Xa_rpg with a null intent set it first.
		PendingMove m = GameState.currentMove = new PendingMove();
		m.serial = g.serial;
		m.playerId = g.playerIds;
		m.account = g.accounts;
		m.point = "0,0";
		m.level = "1,1";
		m.mode = "0";
		m.score = g.score;
	}

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Before
	public void setUp() throws Exception {
		Servers.start();
		// ApiServer state persists across tests, so the account is registered only once and reused
		// afterwards.
		account = ApiServer.accounts.containsKey(ME) ? ApiServer.accounts.get(ME) : ApiServer.register(ME, "pw");
		// Clearing the games leaves each test with only the games it adds itself.
		ApiServer.games.clear();
		open(Xa_spl.class, null);
		assertEquals(Xa_w.class.getName(), started().getComponent().getClassName());
		// userId is set directly instead of making a login request.
		NexApp.userId = account.userId; // logged in
	}

	/** Xa_slc Replay → Xa_h lists the game → its replay button → Xa_rpg steps through it; Back → Xa_h. */
	@Test
	public void steppingAGameForwardAndBackShowsEachBoard() throws Exception {
		String records = records();
		ApiServer.Game g = game(records);
		// Only g has the super chariot; plain, serial 78, is used to check that a reused row
		// clears the text.
		g.superChariot = true;
		ApiServer.games.add(g);
		ApiServer.Game plain = game(records);
		plain.serial = "78";
		ApiServer.games.add(plain);
		Xa_slc select = open(Xa_slc.class, null);
		// (129, 382) on Xa_slc is the Replay entry.
		tap(((ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0), 129, 382);
		Xa_h history = open(Xa_h.class, started());
		ViewGroup root = (ViewGroup) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
		// In Xa_h's root, child 0 takes the taps, child 2 is the list and child 3 is the empty
		// text.
		ListView list = (ListView) root.getChildAt(2);
		waitFor(() -> list.getVisibility() == View.VISIBLE && history.progressDialog == null);
		// populateItems makes the ListView create its rows, so getChildAt(0) returns one.
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals(CPU, ((TextView) row.findViewById(R.id.account2)).getText().toString());
		assertEquals(history.getString(R.string.opensession_txt_superchariot), ((TextView) row.findViewById(R.id.superchariot)).getText().toString());
		// a row the list reuses for the game without the super chariot drops the text
		View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals("", ((TextView) reused.findViewById(R.id.superchariot)).getText().toString());
		row.findViewById(R.id.replaybtn).performClick();

		Xa_rpg replay = open(Xa_rpg.class, started());
		ReplayView view = replay.boardView;
		// The loop waits for loading to end before the first tap.
		waitFor(() -> replay.progressDialog == null && replay.boardView.buttons[2].getTouchState() != 2);
		int steps = replay.moveStates.size();
		// Each snapshot after the first corresponds to one replay move; here that gives 7.
		assertEquals(boards.size() - 1, steps);
		int[] next = { 595, 602 }, previous = { 487, 602 }, first = { 379, 602 }, last = { 703, 602 };
		for (int k = 1; k <= steps; k++) {
			tap(view, next[0], next[1]);
			// k is copied into an effectively final local so the lambda can capture it.
			int at = k;
			waitFor(() -> replay.moveIndex == at && view.buttons[2].getTouchState() != 2);
			assertTrue("step " + k, Arrays.equals(boards.get(k), shown(replay)));
		}
		// Steps backward are asserted straight after each tap with no wait, so the previous step
		// is applied within the tap's own looper idle.
		for (int k = steps - 1; k >= 0; k--) {
			tap(view, previous[0], previous[1]);
			assertEquals(k, replay.moveIndex);
			assertTrue("back to " + k, Arrays.equals(boards.get(k), shown(replay)));
		}
		tap(view, last[0], last[1]);
		waitFor(() -> replay.moveIndex == steps && view.buttons[2].getTouchState() != 2);
		assertTrue(Arrays.equals(boards.get(steps), shown(replay)));
		tap(view, first[0], first[1]);
		assertTrue(Arrays.equals(boards.get(0), shown(replay)));

		// (1107, 652) is Back, which leads to Xa_h.
		tap(view, 1107, 652);
		Xa_h back = open(Xa_h.class, started());
		waitFor(() -> back.progressDialog == null);
		// On Xa_h, the point (1250, 690) returns to Xa_slc.
		tap(((ViewGroup) ((ViewGroup) back.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0), 1250, 690);
		assertEquals(Xa_slc.class.getName(), started().getComponent().getClassName());
	}

	/** Save keeps the game as classic: the normal list is then empty and shows its text, the classic list has it. */
	@Test
	public void aSavedGameMovesToTheClassicList() throws Exception {
		ApiServer.Game g = game(records());
		ApiServer.games.add(g);
		chosen(g);
		Xa_rpg replay = open(Xa_rpg.class, null);
		waitFor(() -> replay.progressDialog == null && replay.boardView.buttons[5].getTouchState() != 2);
		// (947, 602) is Save. The server then marks the game classic, and a chooser starts.
		tap(replay.boardView, 947, 602);
		assertEquals(Intent.ACTION_CHOOSER, started().getAction()); // after saving, a normal game is offered to share
		assertTrue(g.classic);
		tap(replay.boardView, 1107, 652);
		Xa_h history = open(Xa_h.class, started());
		ViewGroup root = (ViewGroup) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
		ListView list = (ListView) root.getChildAt(2);
		// Child 3 shows history_txt_empty when the normal list has no games.
		waitFor(() -> history.progressDialog == null && root.getChildAt(3).getVisibility() == View.VISIBLE);
		assertEquals(history.getString(R.string.history_txt_empty), ((TextView) root.getChildAt(3)).getText().toString());
		// Tapping (843, 625) on child 0 switches to the classic list.
		tap(root.getChildAt(0), 843, 625);
		waitFor(() -> history.progressDialog == null && list.getVisibility() == View.VISIBLE);
		assertEquals(1, list.getAdapter().getCount());
	}

	/** Share asks the stand-in for the game's URL and offers it in an ACTION_SEND chooser. */
	@Test
	public void shareOffersTheStandInsUrl() throws Exception {
		ApiServer.Game g = game(records());
		ApiServer.games.add(g);
		chosen(g);
		Xa_rpg replay = open(Xa_rpg.class, null);
		waitFor(() -> replay.progressDialog == null && replay.boardView.buttons[4].getTouchState() != 2);
		// (811, 602) is Share.
		tap(replay.boardView, 811, 602);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The URL points to the local loopback server and carries the game's serial, 77.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("http://127\\.0\\.0\\.1:\\d+/share\\?sn=77"));
	}

	/** A log whose sign doesn't match shows the validation message, and OK returns to Xa_h. */
	@Test
	public void aBadLogShowsItsMessage() throws Exception {
		ApiServer.Game g = game(records());
		// The records are changed after the sign was computed, so the sign no longer matches.
		g.log = g.log.replace("\n20,0", "\n20,1");
		ApiServer.games.add(g);
		chosen(g);
		open(Xa_rpg.class, null);
		// the "Loading…" dialog is an AlertDialog too: wait past it
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_error_gamelog_validation),
				shadowOf(d).getMessage().toString());
		// Pressing OK on the message starts Xa_h.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Xa_h.class.getName(), started().getComponent().getClassName());
	}
}
