/*
 * Starts the app from Xa_spl with the local servers running and opens Xa_w from the intent the
 * splash starts. It checks Xa_w's buttons, options menu, saved music setting and update download.
 * Static ApiServer fields (marquees, updateFile, updateUrl) decide what the servers return during
 * start, so tests set them before welcome() and reset them in finally blocks. NexApp static state
 * carries over between the two welcome() runs in the music test.
 */
package com.fenraria.nex.nexdarkchess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.fenraria.nex.NexApp;
import standin.ApiServer;
import standin.Servers;

/** The start (Xa_spl to Xa_w) and the welcome screen: its buttons, options menu and update dialog. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

	/**
	 * Unlike the other tests' helpers, this one does not wait; it returns null when nothing has
	 * started.
	 */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void await(Callable<Boolean> done) throws Exception {
		// Each round idles first and then checks, for up to 200 rounds, before failing with "timed
		// out".
		for (int t = 0; t < 200; t++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (done.call()) return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Runs the splash until it starts the welcome screen, and opens that. */
	static Xa_w welcome() throws Exception {
		Servers.start();
		// Resetting the dialogs lets getLatestAlertDialog see only the dialogs from this run.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(Xa_spl.class).setup();
		Intent[] i = new Intent[1];
		await(() -> (i[0] = next()) != null);
		assertEquals(Xa_w.class.getName(), i[0].getComponent().getClassName());
		return Robolectric.buildActivity(Xa_w.class, i[0]).setup().get();
	}

	static void tap(Xa_w w, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// The coordinates go to the decor view as raw pixels, with no design scaling, and UP
		// follows DOWN by 50 ms.
		w.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		w.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void startReachesWelcomeAndPlaceholdersHaveTheirSize() throws Exception {
		Xa_w w = welcome();
		assertFalse(w.isFinishing());
		Bitmap bg = NexApp.loadBitmap("welcome/BG.dat", new BitmapFactory.Options());
		assertEquals(1280, bg.getWidth());
		assertEquals(720, bg.getHeight());
	}

	/** Battle opens its setup screen, whose overlay flips the config's marquee texts. */
	@Test
	public void battleButtonOpensSetup() throws Exception {
		// The marquees are read during start, so they can be cleared in the finally block right
		// after welcome().
		ApiServer.marquees.add("First news");
		ApiServer.marquees.add("Second news");
		Xa_w w;
		try {
			w = welcome();
		} finally {
			ApiServer.marquees.clear();
		}
		// (450, 566) is the Battle button.
		tap(w, 450, 566);
		Intent[] i = new Intent[1];
		await(() -> (i[0] = next()) != null);
		assertEquals(Xa_sglbs.class.getName(), i[0].getComponent().getClassName());
		// Xa_w finishes when it hands over to the setup screen.
		assertTrue(w.isFinishing());
		ViewFlipper f = AccountTest.view(Robolectric.buildActivity(Xa_sglbs.class, i[0]).setup().get(), ViewFlipper.class);
		assertTrue(f.isFlipping());
		assertEquals("First news", ((TextView) f.getChildAt(0)).getText().toString());
		assertEquals("Second news", ((TextView) f.getChildAt(1)).getText().toString());
	}

	@Test
	public void musicToggleSurvivesRestart() throws Exception {
		Xa_w w = welcome();
		// The test toggles relative to the current value, so it works whichever state it starts
		// in.
		boolean on = NexApp.musicEnabled;
		shadowOf(w).clickMenuItem(R.id.menu_music);
		assertEquals(!on, NexApp.musicEnabled);
		// bgmPlayer exists exactly when music is on.
		assertEquals(!on, NexApp.bgmPlayer != null);
		// Only the in-memory flag is reset, so the second welcome() can restore the toggled value
		// only from what was saved.
		NexApp.musicEnabled = on;
		welcome();
		assertEquals(!on, NexApp.musicEnabled);
	}

	@Test
	public void menuOpensPagesAndExitAsksFirst() throws Exception {
		Xa_w w = welcome();
		String api = RuntimeEnvironment.getApplication().getString(R.string.api_url);
		int[] items = { R.id.menu_homepage, R.id.menu_service, R.id.menu_more };
		// Each page path is appended to api_url, in the same order as items.
		String[] pages = { "homepage", "service?mode=0", "more" };
		for (int k = 0; k < items.length; k++) {
			shadowOf(w).clickMenuItem(items[k]);
			Intent i = next();
			assertEquals(Intent.ACTION_VIEW, i.getAction());
			assertEquals(api + pages[k], i.getDataString());
		}
		shadowOf(w).clickMenuItem(R.id.menu_exit);
		// Exit asks first: the activity keeps running until the positive button is pressed.
		assertFalse(w.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(w.isFinishing());
	}

	@Test
	public void updateDialogDownloadsTheFile() throws Exception {
		// The file is 300000 random bytes from a fixed seed, so its content repeats from run to
		// run.
		byte[] file = new byte[300000];
		new java.util.Random(1).nextBytes(file);
		ApiServer.updateFile = file;
		ApiServer.updateUrl = RuntimeEnvironment.getApplication().getString(R.string.api_url) + "update";
		try {
			Xa_w w = welcome();
			// With updateUrl set, the start shows the update dialog.
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(d.isShowing());
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Intent[] i = new Intent[1];
			await(() -> (i[0] = next()) != null);
			assertEquals("application/vnd.android.package-archive", i[0].getType());
			// The downloaded file must match the served bytes exactly.
			assertArrayEquals(file, Files.readAllBytes(new File(i[0].getData().getPath()).toPath()));
			assertEquals(100, w.updateDialog.getProgress());
			assertFalse(w.updateDialog.isShowing());
		} finally {
			// The update settings are reset so that later tests start with no update offered.
			ApiServer.updateUrl = null;
			NexApp.updateInfo = new NexApp.UpdateInfo();
		}
	}
}
