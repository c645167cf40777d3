/*
 * Robolectric tests that play two-seat demo games by tapping the board, and check the screen flow
 * around them. play() opens a game through openSetup and openDemo, then repeats awaitTurn and move
 * until the round's result shows or findGap finds a chariot target. leave() backs out through the
 * exit dialog and stores the welcome intent, which the next openSetup reuses instead of going
 * through the splash again. The fields c, v and welcome carry state between these helpers, so each
 * test must call leave() before it opens another game.
 */
package com.fenraria.nex.nexdarkchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.fenraria.nex.NexApp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import app.evtenia.EvteNiaView;
import app.evtenia.GameState;
import game.core.Piece;
import sprite.Touchable;
import sprite.ToggleSprite;
import standin.Servers;

/**
 * Two players on one device: Xa_w or Xa_sgl "Battle" → Xa_sglbs → Open → GameActivity2 in demo
 * mode, both seats played by taps on the board's squares and target marks.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
	/**
	 * A fixed seed, so the test's own shuffles and flip-or-step choices follow the same sequence
	 * on every run.
	 */
	private final Random rnd = new Random(7);
	private ActivityController<GameActivity2> c;
	private EvteNiaView v;
	/**
	 * Set by the splash or by leave(), and read once by openSetup; while it is null, openSetup
	 * starts from the splash.
	 */
	private Intent welcome;

	@Test
	public void demoRoundBothSeatsByTapsEndsWithResult() throws Exception {
		// A count set beforehand, so the check below shows that the demo round leaves it as it
		// was.
		prefs().edit().putLong("Record_PlayCount", 4).commit();
		play(false, false);
		assertTrue(GameState.isDemo);
		assertEquals("the round ended with its result", 3, v.state);
		assertTrue(((sprite.SceneNode) get(v, "resultPanel")).isVisible());
		String[] names = get(v, "names");
		assertEquals("Player 1", names[0]);
		assertEquals("Player 2", names[1]);
		// a demo round saves no statistics, and keeps the single player's play count
		assertFalse(prefs().contains("Record_Time"));
		assertEquals(4, prefs().getLong("Record_PlayCount", 0));
		leave();
	}

	@Test
	public void superChariotTakesAcrossAGapOnlyWhenOn() throws Exception {
		for (boolean on : new boolean[] { true, false }) {
			int[] gap = play(on, true);
			Piece[][] b = get(v, "board");
			// A square index i maps to row i >> 3 and column i & 7 on the 4 by 8 board, so index
			// 13 is row 1, column 5.
			Piece chariot = b[gap[0] >> 3][gap[0] & 7];
			tapCell(v, gap[0]);
			tapCell(v, gap[1]);
			if (on) {
				awaitTurn(v);
				assertSame(chariot, b[gap[1] >> 3][gap[1] & 7]);
				assertEquals(null, b[gap[0] >> 3][gap[0] & 7]);
			} else {
				// With the option off, the tap on the far square sends nothing: the view is not
				// waiting, the chariot stays where it was, and no mark was placed there.
				assertFalse((Boolean) get(v, "waiting"));
				assertSame(chariot, b[gap[0] >> 3][gap[0] & 7]);
				assertEquals(0, ((int[][]) get(v, "marks"))[gap[1] >> 3][gap[1] & 7]);
			}
			leave();
		}
	}

	/**
	 * Opens a demo game and plays it by taps, both seats in turn, until the round's result shows
	 * (toGap false) or until the seat to move has a chariot facing a piece across a gap (returned).
	 * A board where the seat to move has no move at all is left for a new game.
	 */
	private int[] play(boolean superChariot, boolean toGap) throws Exception {
		// Up to three games, because a deal may never produce a gap, or may leave the seat to move
		// with nothing to do.
		for (int game = 0; game < 3; game++) {
			c = openDemo(superChariot);
			v = c.get().gameView;
			int[] moves = new int[2];
			int last = -1;
			for (int n = 0; n < 1500; n++) {
				// False means the result shows. Without toGap, a finished round is the goal. With
				// toGap, the next button starts a new round, and last is reset because that
				// round's first seat does not depend on who moved last.
				if (!awaitTurn(v)) {
					if (!toGap) {
						assertTrue("both seats moved", moves[0] > 0 && moves[1] > 0);
						return null;
					}
					// the round is over: next round
					tap(v, (Touchable) get(v, "nextButton"));
					last = -1;
					continue;
				}
				int turn = get(v, "turn");
				// The gap is checked before any move, so the caller can try the chariot capture
				// from this exact position.
				int[] gap = toGap ? findGap(v) : null;
				if (gap != null) {
					return gap;
				}
				if (last >= 0) {
					assertEquals("turns alternate", 1 - last, turn);
				}
				// No capture, flip or step was found, so this game is abandoned and a new one is
				// dealt.
				if (!move(v)) {
					break;
				}
				// The waiting flag shows that the taps reached the view as a move that was sent.
				assertTrue("the tap sent a move", (Boolean) get(v, "waiting"));
				moves[turn]++;
				last = turn;
			}
			leave();
		}
		fail("no game got there");
		return null;
	}

	@Test
	public void backReturnsToTheScreenItCameFrom() throws Exception {
		Xa_sglbs s = openSetup();
		tap(get(s, "boardView"), ((SetupBoardView) get(s, "boardView")).buttons[7]);
		// back on Xa_w: "Single" → Xa_sgl "Battle" → Xa_sglbs, Back key → Xa_sgl
		Xa_w w = Robolectric.buildActivity(Xa_w.class, next(Xa_w.class)).setup().get();
		Touchable[] wb = get(get(w, "menuView"), "buttons");
		tap(get(w, "menuView"), wb[1]);
		Xa_sgl g = Robolectric.buildActivity(Xa_sgl.class, next(Xa_sgl.class)).setup().get();
		Touchable[] gb = get(get(g, "boardView"), "buttons");
		tap(get(g, "boardView"), gb[1]);
		s = Robolectric.buildActivity(Xa_sglbs.class, next(Xa_sglbs.class)).setup().get();
		s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Asserts that the Back key started Xa_sgl, the screen that opened setup.
		next(Xa_sgl.class);
	}

	/** Started without the app's data, as in a process the system restarted: the menu key is safe and the splash opens. */
	@Test
	public void withoutAppDataTheBoardHandsOverToTheSplash() throws Exception {
		// With the app instance cleared, the menu key must not throw, and next() asserts that the
		// splash starts.
		NexApp.instance = null;
		View d = Robolectric.buildActivity(GameActivity2.class).setup().get().getWindow().getDecorView();
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		next(Xa_spl.class);
	}

	/** Splash → Xa_w, then its "Battle" button. */
	private Xa_sglbs openSetup() throws Exception {
		if (welcome == null) {
			Servers.start();
			// a returning user: the tutorial was seen
			prefs().edit().putBoolean("Tutorial", true).commit();
			Robolectric.buildActivity(Xa_spl.class).setup();
			welcome = next(Xa_w.class);
		}
		Xa_w w = Robolectric.buildActivity(Xa_w.class, welcome).setup().get();
		// Cleared so the intent is used only once; a later openSetup without a leave() in between
		// goes through the splash again.
		welcome = null;
		Touchable[] b = get(get(w, "menuView"), "buttons");
		tap(get(w, "menuView"), b[2]);
		return Robolectric.buildActivity(Xa_sglbs.class, next(Xa_sglbs.class)).setup().get();
	}

	/** Back key, exit dialog OK: the game goes back to Xa_w. */
	private void leave() throws Exception {
		c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		welcome = next(Xa_w.class);
		// The controller is torn down only after the welcome screen has started.
		c.pause().stop().destroy();
	}

	private ActivityController<GameActivity2> openDemo(boolean superChariot) throws Exception {
		Xa_sglbs s = openSetup();
		SetupBoardView sv = get(s, "boardView");
		if (superChariot) {
			// Tapped only when the option is wanted; the assert below checks both states, so it
			// also checks that the toggle starts off.
			tap(sv, sv.buttons[3]);
		}
		assertEquals(superChariot, ((ToggleSprite) sv.buttons[3]).isOn());
		tap(sv, sv.buttons[5]);
		return Robolectric.buildActivity(GameActivity2.class, next(GameActivity2.class)).setup();
	}

	/** Lets time pass until a seat may move (true) or the round's result shows (false). */
	private static boolean awaitTurn(EvteNiaView v) throws Exception {
		for (int t = 0; t < 2000; t++) {
			// Each pass advances the main looper by 60 ms and sleeps 10 ms so that background
			// threads can run. There are at most 2000 passes before the test fails.
			ShadowLooper.idleMainLooper(60, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
			// The view's state and fields are read under v.lock, and the queue under its own lock,
			// so both conditions are judged from one moment.
			synchronized (v.lock) {
				boolean empty;
				synchronized (NexApp.messageQueue) {
					empty = NexApp.messageQueue.isEmpty();
				}
				// The result counts only once no messages are left to process.
				if (v.state == 3 && empty) {
					return false;
				}
				if (v.state == 2 && empty && !NexApp.busy && (Integer) get(v, "turn") != 255
						&& !(Boolean) get(v, "waiting")) {
					return true;
				}
			}
		}
		fail("the board got stuck");
		return false;
	}

	/** One move by taps for the seat to move: a capture if one is marked, else a flip or a step (false: none). */
	private boolean move(EvteNiaView v) throws Exception {
		Piece[][] b = get(v, "board");
		int colour = ((int[]) get(v, "colours"))[(Integer) get(v, "turn")];
		List<Integer> own = new ArrayList<Integer>(), down = new ArrayList<Integer>();
		// Face-down pieces (side 1) are flip candidates. Pieces of the mover's colour are
		// candidates to move.
		for (int i = 0; i < 32; i++) {
			Piece p = b[i >> 3][i & 7];
			if (p != null && p.getSide() == 1) {
				down.add(i);
			} else if (p != null && p.getCategory() == colour) {
				own.add(i);
			}
		}
		Collections.shuffle(own, rnd);
		Collections.shuffle(down, rnd);
		int from = -1, to = -1;
		// Each own piece is tapped to show its marks. The first marked square holding a face-up
		// piece is captured at once. The first marked empty square found over all pieces is kept
		// as a step.
		for (int o : own) {
			tapCell(v, o);
			int[][] m = get(v, "marks");
			for (int t = 0; t < 32; t++) {
				Piece p = b[t >> 3][t & 7];
				if (m[t >> 3][t & 7] != 0 && p != null && p.getSide() == 0) {
					tapCell(v, t);
					return true;
				}
				if (m[t >> 3][t & 7] != 0 && p == null && from < 0) {
					from = o;
					to = t;
				}
			}
		}
		// When both a flip and a step exist, rnd.nextInt(3) > 0 picks the flip two times in three.
		// With no step found, it always flips.
		if (!down.isEmpty() && (from < 0 || rnd.nextInt(3) > 0)) {
			tapCell(v, down.get(0));
		} else if (from >= 0) {
			tapCell(v, from);
			tapCell(v, to);
		}
		// False only when there is nothing to flip and no step. Captures have already returned
		// true above.
		return !down.isEmpty() || from >= 0;
	}

	/** A face-up chariot of the seat to move with an opposing face-up piece beyond one or more empty squares. */
	private static int[] findGap(EvteNiaView v) throws Exception {
		Piece[][] b = get(v, "board");
		int colour = ((int[]) get(v, "colours"))[(Integer) get(v, "turn")];
		int[][] dirs = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };
		for (int i = 0; i < 32; i++) {
			Piece p = b[i >> 3][i & 7];
			// Skips every square that is not a face-up piece of the mover's colour with rank 3.
			if (p == null || p.getSide() != 0 || p.getCategory() != colour || p.getRank() != 3) {
				continue;
			}
			for (int[] d : dirs) {
				int r = (i >> 3) + d[0], c = (i & 7) + d[1], gap = 0;
				while (r >= 0 && r < 4 && c >= 0 && c < 8 && b[r][c] == null) {
					r += d[0];
					c += d[1];
					gap++;
				}
				// Needs at least one empty square, then a face-up piece of the other colour as the
				// first piece beyond it. Example: a chariot at 9, with 10 and 11 empty and an
				// opposing piece at 12, gives {9, 12}.
				if (gap > 0 && r >= 0 && r < 4 && c >= 0 && c < 8 && b[r][c].getSide() == 0
						&& b[r][c].getCategory() != colour) {
					return new int[] { i, r * 8 + c };
				}
			}
		}
		return null;
	}

	private static void tapCell(EvteNiaView v, int i) throws Exception {
		tap(v, ((Touchable[]) get(v, "cells"))[i]);
	}

	/** A finger down and up on the middle of the sprite, through the view's own touch handling. */
	private static void tap(View v, Touchable t) {
		// brings the sprite's screen position up to date
		t.handleTouch(-1, -1, MotionEvent.ACTION_CANCEL, new Matrix());
		Point p = t.getScreenPosition();
		// Sprite positions are in 1280x720 design space and are scaled to the view's size. A view
		// that has not been laid out (width 0) uses a factor of 1. In a 640-wide view, a sprite
		// centre at x 200 becomes x 100.
		float sx = v.getWidth() > 0 ? v.getWidth() / 1280f : 1f, sy = v.getHeight() > 0 ? v.getHeight() / 720f : 1f;
		float x = (p.x + t.getWidth() / 2f) * sx, y = (p.y + t.getHeight() / 2f) * sy;
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		// Runs the work that the tap posted to the main looper before the caller reads any state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the app starts (waiting for its background tasks), which must be of class c. */
	private static Intent next(Class<? extends Activity> c) throws Exception {
		// At most 300 polls, each advancing the looper by 100 ms and sleeping 20 ms, while
		// background tasks start the screen.
		for (int t = 0; t < 300; t++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (i != null) {
				assertEquals(c.getName(), i.getComponent().getClassName());
				return i;
			}
			Thread.sleep(20);
		}
		fail("no screen started, expected " + c.getSimpleName());
		return null;
	}

	private static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Fenraria.NexEvteNia", 0);
	}

	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String name) throws Exception {
		// Looks only at the runtime class itself, so a field declared in a superclass is not
		// found.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}
}
