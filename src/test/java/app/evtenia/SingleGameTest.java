/*
 * Drives single play end to end under Robolectric. Each test reaches the single menu through real
 * activity starts, then presses scene-graph buttons and board squares by dispatching touch events
 * and pumping the main looper. Reflection reads private fields such as pages, board, marks and
 * turn to choose the next tap and to wait for a state. Results are checked in the app's shared
 * preferences and in static NexApp fields, which outlive each test's activities.
 */
package app.evtenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.nexdarkchess.GameActivity2;
import com.fenraria.nex.nexdarkchess.OnlineTest;
import com.fenraria.nex.nexdarkchess.R;
import com.fenraria.nex.nexdarkchess.ScreenLayout;
import com.fenraria.nex.nexdarkchess.Xa_sgl;
import com.fenraria.nex.nexdarkchess.Xa_sglrc;
import com.fenraria.nex.nexdarkchess.Xa_sglrk;
import com.fenraria.nex.nexdarkchess.Xa_spl;
import com.fenraria.nex.nexdarkchess.Xa_t;
import com.fenraria.nex.nexdarkchess.Xa_w;

import game.core.Piece;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import sprite.SceneNode;
import sprite.TextActor;
import sprite.Touchable;

/** Single play from Xa_w: tutorial, a round against the computer, the record page, the nickname. */
@RunWith(RobolectricTestRunner.class)
public class SingleGameTest {

	/**
	 * NexApp.running is static, so it is cleared after every test rather than left set for the
	 * next one.
	 */
	@After
	public void stop() {
		NexApp.running = false;
	}

	@Test
	public void roundAgainstTheComputer() throws Exception {
		Xa_sgl sgl = openSingle();
		// first visit: the nickname dialog; an empty entry gets a generated name
		AlertDialog nick = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) nick.findViewById(R.id.nickname)).setText("");
		ok(nick);
		// An empty entry becomes N followed by exactly twelve digits; the nickname doubles as the
		// assertion message.
		assertTrue(NexApp.nickname, NexApp.nickname.matches("N\\d{12}"));
		tap(sgl, "buttons", 0);
		Xa_t t = next(Xa_t.class);
		ArrayList<SceneNode> pages = get(t, "pages");
		// Three presses of button 1 step forward to page index 3, and idle pumps until that page
		// is visible.
		for (int i = 0; i < 3; i++) tap(t, "buttons", 1);
		idle(() -> pages.get(3).isVisible());
		tap(t, "buttons", 0);
		idle(() -> pages.get(2).isVisible() && !pages.get(3).isVisible());
		// Button 2 leaves the tutorial for the game, and having gone through it stores Tutorial as
		// true.
		tap(t, "buttons", 2);
		GameActivity2 g = next(GameActivity2.class);
		assertTrue(prefs().getBoolean("Tutorial", false));

		EvteNiaView v = find(g.getWindow().getDecorView(), EvteNiaView.class);
		Piece[][] board = get(v, "board");
		idle(() -> v.state == 2 && myTurn(v));
		assertEquals(NexApp.nickname, ((TextActor[]) get(v, "nameTexts"))[0].getText());
		int hidden = faceDown(board);
		// Walks squares 0 to 31 as row flip >> 3 and column flip & 7 (flip 11 is row 1, column 3)
		// to the first face-down piece. Every square before it must hold a piece, and one
		// face-down piece must exist.
		int flip = 0;
		while (board[flip >> 3][flip & 7].getSide() != 1) flip++;
		tapSquare(v, flip);
		// our flip sets waiting until the turn comes back, so the computer has answered (a flip or a step)
		idle(() -> myTurn(v) && faceDown(board) < hidden);
		assertEquals(0, board[flip >> 3][flip & 7].getSide());
		// a second move: select an own piece with a marked target and tap the mark, else flip again
		int[][] marks = get(v, "marks");
		int mine = ((int[]) get(v, "colours"))[(Integer) get(v, "turn")];
		int moves = faceDown(board);
		boolean moved = false;
		// Tries each face-up piece of our colour. A mark is tapped only while selected equals that
		// square, so no move tap follows a tap that failed to select the piece.
		for (int i = 0; i < 32 && !moved; i++) {
			Piece p = board[i >> 3][i & 7];
			if (p == null || p.getSide() != 0 || p.getCategory() != mine) continue;
			tapSquare(v, i);
			for (int j = 0; j < 32 && !moved; j++) {
				if (marks[j >> 3][j & 7] != 0 && (Integer) get(v, "selected") == i) {
					tapSquare(v, j);
					moved = true;
				}
			}
		}
		// With no own piece able to move, the first face-down piece is flipped instead. Empty
		// squares are skipped, and the loop has no bound, so a face-down piece must remain.
		if (!moved) {
			for (int i = 0; !moved; i++) {
				if (board[i >> 3][i & 7] != null && board[i >> 3][i & 7].getSide() == 1) {
					tapSquare(v, i);
					moved = true;
				}
			}
		}
		idle(() -> myTurn(v) || v.state == 3);
		// auto-move plays the rest of the round for us
		g.onOptionsItemSelected(new RoboMenuItem(R.id.menu_auto));
		assertTrue(v.autoPlay);
		OnlineTest.waitFor("the result", () -> v.state == 3, 300);
		assertEquals(3, v.state);
		SharedPreferences p = prefs();
		// After exactly one finished round, the win, loss and draw counters sum to 1, whichever
		// way it ended.
		assertEquals(1, p.getLong("Record_CWinRounds", 0) + p.getLong("Record_CLoseRounds", 0) + p.getLong("Record_CDrawRounds", 0));
		assertEquals(1, p.getLong("Record_PlayCount", 0));
		assertTrue(p.contains("Record_Time"));
		// the result's leave button asks, then goes back to Xa_w
		tapNode(v, get(v, "leaveButton"));
		idle(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ok(ShadowAlertDialog.getLatestAlertDialog());
		next(Xa_w.class);
	}

	/**
	 * Seeded record values appear on the record page and disappear after its reset link; its
	 * ranking link opens Xa_sglrk with a key in the URL.
	 */
	@Test
	public void recordPageResetAndRanking() throws Exception {
		prefs().edit().putLong("Record_CWinRounds", 3).putLong("Record_CLoseRounds", 1).putLong("Record_TotalWinPoint", 777)
				.putLong("Record_PlayCount", 4).commit();
		Xa_sgl sgl = openSingle();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		tap(sgl, "buttons", 2);
		Xa_sglrc rc = next(Xa_sglrc.class);
		WebView web = find(rc.getWindow().getDecorView(), WebView.class);
		// The record page is loaded as HTML data, so its text comes from the last
		// loadDataWithBaseURL call; 777 is the seeded TotalWinPoint.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("777"));
		// Acts as the page following its reset link; confirming the dialog zeroes the counters and
		// reloads the page without 777.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nexjs:reset");
		ok(ShadowAlertDialog.getLatestAlertDialog());
		pump();
		assertEquals(0, prefs().getLong("Record_CWinRounds", 0));
		assertFalse(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("777"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nexjs:ranking");
		Xa_sglrk rk = next(Xa_sglrk.class);
		String url = shadowOf(find(rk.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(NexApp.recordUrl) && url.contains("key="));
	}

	/**
	 * A name typed in the change-nickname dialog becomes NexApp.nickname, is saved under
	 * SingleNickname, and fills the dialog when it is reopened.
	 */
	@Test
	public void changeNickname() throws Exception {
		Xa_sgl sgl = openSingle();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		sgl.onOptionsItemSelected(new RoboMenuItem(R.id.menu_changenick));
		AlertDialog nick = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) nick.findViewById(R.id.nickname)).setText("Tester");
		ok(nick);
		assertEquals("Tester", NexApp.nickname);
		assertEquals("Tester", prefs().getString("SingleNickname", ""));
		sgl.onOptionsItemSelected(new RoboMenuItem(R.id.menu_changenick));
		assertEquals("Tester", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.nickname)).getText().toString());
	}

	// ---- driving helpers ----

	private static SharedPreferences prefs() {
		// The app's preferences file in mode 0 (MODE_PRIVATE), the same store whose records and
		// nickname the tests assert on.
		return RuntimeEnvironment.getApplication().getSharedPreferences("Fenraria.NexEvteNia", 0);
	}

	/** Splash, welcome, then the welcome screen's Single button. */
	private static Xa_sgl openSingle() throws Exception {
		standin.Servers.start();
		Robolectric.buildActivity(Xa_spl.class).setup();
		Xa_w w = next(Xa_w.class);
		tap(w, "buttons", 1);
		return next(Xa_sgl.class);
	}

	private static void ok(AlertDialog d) throws InterruptedException {
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pump();
	}

	private static void pump() throws InterruptedException {
		// Runs main-looper tasks due within the next 100 ms of the shadow clock, then sleeps 50 ms
		// of real time so other threads can move on.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Thread.sleep(50);
	}

	private static void idle(Callable<Boolean> cond) throws Exception {
		// Polls up to 300 times, each pump sleeping at least 50 ms, so a condition gets at least
		// about 15 s of real time. The final call gives it a last chance and fails with "timed
		// out".
		for (int i = 0; i < 300; i++) {
			if (cond.call()) return;
			pump();
		}
		assertTrue("timed out", cond.call());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T next(Class<T> expected) throws Exception {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so each next() call takes the
		// following start and never sees an earlier one again.
		idle(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String name) throws Exception {
		// Walks up the superclass chain, so private fields declared in a parent are found; the
		// first class declaring the name wins, and NoSuchFieldException is thrown when none does.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	private static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), type);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** Taps button i of the screen's scene view (the first child view with that Touchable array). */
	private static void tap(Activity a, String field, int i) throws Exception {
		// Tries every view in pre-order and uses the first one declaring the field. An index past
		// that array's end throws instead of moving on.
		View v = a.getWindow().getDecorView();
		ArrayList<View> views = new ArrayList<>();
		collect(v, views);
		for (View c : views) {
			try {
				Touchable[] b = get(c, field);
				tapNode(c, b[i]);
				return;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new AssertionError("no " + field);
	}

	private static void collect(View v, ArrayList<View> out) {
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** Finds a design-canvas point inside the Touchable and sends a down and an up there to the view. */
	private static void tapNode(View v, Touchable t) throws Exception {
		// Probes the 1280x720 design canvas every 4 units from (2, 2), at most 180 rows of 320
		// points, calling handleTouch directly with an identity matrix. The first point that
		// leaves touch state 1 is then touched through the view.
		Matrix id = new Matrix();
		for (int y = 2; y < 720; y += 4) {
			for (int x = 2; x < 1280; x += 4) {
				t.handleTouch(x, y, MotionEvent.ACTION_DOWN, id);
				if (t.getTouchState() == 1) {
					touch(v, x, y);
					return;
				}
			}
		}
		throw new AssertionError("untappable");
	}

	private static void tapSquare(EvteNiaView v, int i) throws Exception {
		// Square i is row i >> 3 and column i & 7, stepping 112 per column and row from
		// ScreenLayout.titlePoint plus half of that, 56. For i = 10 that is row 1, column 2: x =
		// titlePoint.x + 280 and y = titlePoint.y + 168.
		touch(v, ScreenLayout.titlePoint.x + (i & 7) * 112 + 56, ScreenLayout.titlePoint.y + (i >> 3) * 112 + 56);
	}

	private static void touch(View v, float x, float y) throws Exception {
		// Scales a design-canvas point to the view's real size; in a 640x360 view, (100, 200)
		// becomes (50, 100).
		float sx = x * v.getWidth() / 1280f, sy = y * v.getHeight() / 720f;
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, sx, sy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, sx, sy, 0));
		pump();
	}

	private static boolean myTurn(EvteNiaView v) throws Exception {
		// Reads turn and waiting while holding v.lock. Our turn also needs NexApp.busy false and
		// NexApp.messageQueue empty.
		synchronized (v.lock) {
			return (Integer) get(v, "turn") == NexApp.playerSide && !(Boolean) get(v, "waiting") && !NexApp.busy
					&& NexApp.messageQueue.isEmpty();
		}
	}

	private static int faceDown(Piece[][] board) {
		int n = 0;
		for (Piece[] row : board) for (Piece p : row) if (p != null && p.getSide() == 1) n++;
		return n;
	}
}
