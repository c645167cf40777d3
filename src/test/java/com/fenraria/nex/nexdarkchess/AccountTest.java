/*
 * Drives the account screens against ApiServer, with Servers started before each test. It fills
 * sprite-drawn input fields through their editor dialogs, taps controls by mapping each sprite's
 * bounds onto the view, and follows screen changes through started intents. Results are checked in
 * ApiServer's static accounts, in static NexApp and GameState fields, and in the saved login. Icon
 * tests swap in an ImageLoader whose downloads wait on a latch, showing that screens open first
 * and update once a download ends.
 */
package com.fenraria.nex.nexdarkchess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.fenraria.nex.nexdarkchess.WelcomeTest.await;
import static com.fenraria.nex.nexdarkchess.WelcomeTest.next;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.evtenia.GameState;
import app.image.ImageLoader;
import com.fenraria.nex.NexApp;
import sprite.BitmapActor;
import sprite.InputField;
import sprite.Touchable;
import standin.ApiServer;
import standin.Servers;

/** Accounts over the API stand-in: login, register, member, avatar and the web screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Each test starts from the splash. ShadowAlertDialog.reset drops earlier tests' dialogs, so
	 * getLatestAlertDialog sees only this test's, and the wait lasts until the splash has started
	 * its next screen.
	 */
	@Before
	public void splash() throws Exception {
		Servers.start();
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(Xa_spl.class).setup();
		await(() -> next() != null);
	}

	static Intent awaitStart() throws Exception {
		// One-element array so the lambda can pass the intent that next() returned back out.
		Intent[] i = new Intent[1];
		await(() -> (i[0] = next()) != null);
		return i[0];
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T find(View v, Class<T> c) {
		// Depth-first with children in order; the cast follows the isInstance check, and null
		// means no view of that class is in the tree.
		if (c.isInstance(v)) return (T) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T f = find(((ViewGroup) v).getChildAt(i), c);
				if (f != null) return f;
			}
		return null;
	}

	static <T extends View> T view(Activity a, Class<T> c) {
		return find(a.getWindow().getDecorView(), c);
	}

	/** A finger tap on the sprite's centre, through the view's own touch handling. */
	static void tap(View v, Touchable t) {
		// a cancelled touch first: the controls lay themselves out when a touch is offered
		touch(v, MotionEvent.ACTION_CANCEL, -1, -1);
		Matrix m = t.getMatrix();
		// The bounds centre is in the sprite's own space; getMatrix maps it into design-canvas
		// coordinates, which tapAt then scales to the view.
		float[] p = { t.getBounds().exactCenterX(), t.getBounds().exactCenterY() };
		m.mapPoints(p);
		tapAt(v, p[0], p[1]);
	}

	/** A tap at a point of the 1280x720 design canvas. */
	static void tapAt(View v, float x, float y) {
		// Design point to view pixels: on a 640x360 view the Back point (1260, 700) becomes (630,
		// 350). Idling the looper afterwards runs anything the tap left queued.
		touch(v, MotionEvent.ACTION_DOWN, x * v.getWidth() / 1280, y * v.getHeight() / 720);
		touch(v, MotionEvent.ACTION_UP, x * v.getWidth() / 1280, y * v.getHeight() / 720);
		ShadowLooper.idleMainLooper();
	}

	static void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Taps an input field, types into its editor dialog and presses OK. */
	static void type(View v, Touchable field, String text) {
		// The tap opens the field's editor dialog; the first EditText in it gets the text, OK
		// commits it, and the idle lets the field take the value.
		tap(v, field);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		find(d.getWindow().getDecorView(), EditText.class).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	static <T> T field(Object o, String name, Class<T> type) throws Exception {
		// Only fields declared on the object's own class are found, not inherited ones; a value of
		// another type fails the cast with ClassCastException.
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return type.cast(f.get(o));
	}

	static <T extends Activity> T start(Class<T> c) {
		// setup takes the activity from create through resume before it is returned.
		return Robolectric.buildActivity(c).setup().get();
	}

	static Xa_lg login(String name, String pw) throws Exception {
		Xa_lg a = start(Xa_lg.class);
		// controls 0 and 1 are the name and password fields, and 2 is the login button.
		LoginView v = view(a, LoginView.class);
		type(v, v.controls[0], name);
		type(v, v.controls[1], pw);
		tap(v, v.controls[2]);
		return a;
	}

	static void loggedIn(String name, String pw) throws Exception {
		// Registers only when the name is missing, so a second call with the same name logs into
		// the existing account.
		if (!ApiServer.accounts.containsKey(name)) ApiServer.register(name, pw);
		// With Tutorial already true, the login goes straight to the hub, Xa_slc, instead of the
		// tutorial a first login shows.
		RuntimeEnvironment.getApplication().getSharedPreferences("Fenraria.NexEvteNia", 0).edit().putBoolean("Tutorial", true).commit();
		login(name, pw);
		assertEquals(Xa_slc.class.getName(), awaitStart().getComponent().getClassName());
	}

	@Test
	public void loginChecksThePasswordAndSavesIt() throws Exception {
		ApiServer.register("alice", "secret1");
		Xa_lg a = login("alice", "wrong1");
		// Waits for a showing dialog with a non-empty message and busy back to false, so the text
		// is compared only after the failed login has finished.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& a.busy == false && !shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(""));
		assertEquals("Wrong password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(next());

		// a first login shows the tutorial first
		login("alice", "secret1");
		assertEquals(Xa_t.class.getName(), awaitStart().getComponent().getClassName());
		// NexApp.userId takes the id the server gave the account.
		assertEquals(ApiServer.accounts.get("alice").userId, NexApp.userId);

		// save password is on by default: the next login screen comes filled in
		LoginView v = view(start(Xa_lg.class), LoginView.class);
		assertEquals("alice", ((InputField) v.controls[0]).getText());
		assertEquals("secret1", ((InputField) v.controls[1]).getText());
	}

	@Test
	public void loginScreenHintsFacebookAndForgot() throws Exception {
		// A one-letter name gets the account hint toast and a three-letter password the password
		// hint; neither starts a screen.
		login("a", "secret1");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_txt_accounthint), ShadowToast.getTextOfLatestToast());
		Xa_lg a = login("alice", "abc");
		assertEquals(a.getString(R.string.login_txt_passwordhint), ShadowToast.getTextOfLatestToast());
		assertNull(next());

		LoginView v = view(a, LoginView.class);
		// controls[3] only raises an error toast and leaves busy false; controls[5] opens the
		// service page in mode 1.
		tap(v, v.controls[3]);
		assertEquals(a.getString(R.string.txt_error_login, "Facebook sign-in is not available"), ShadowToast.getTextOfLatestToast());
		assertFalse(a.busy);
		tap(v, v.controls[5]);
		assertEquals(a.getString(R.string.api_url) + "service?mode=1", next().getDataString());
	}

	@Test
	public void registerMakesAnAccountThatLogsIn() throws Exception {
		Xa_lg a = start(Xa_lg.class);
		LoginView v = view(a, LoginView.class);
		// controls[4] registers a generated account and writes its name and password into the
		// fields; the shown password matches the server's record, and logging in opens the
		// tutorial.
		tap(v, v.controls[4]);
		await(() -> a.getString(R.string.txt_registersucceeded).equals(ShadowToast.getTextOfLatestToast()));
		String name = ((InputField) v.controls[0]).getText();
		assertEquals(ApiServer.accounts.get(name).password, ((InputField) v.controls[1]).getText());
		tap(v, v.controls[2]);
		assertEquals(Xa_t.class.getName(), awaitStart().getComponent().getClassName());
		assertEquals(ApiServer.accounts.get(name).userId, NexApp.userId);
	}

	@Test
	public void memberChangesAccountAndPassword() throws Exception {
		loggedIn("bob", "secret1");
		AccountFormActivity a = start(AccountFormActivity.class);
		AccountView v = view(a, AccountView.class);
		// controls 2, 3 and 4 are the new name, new password and its confirmation; a mismatch gets
		// the not-matching toast.
		type(v, v.controls[2], "bobby");
		type(v, v.controls[3], "secret2");
		type(v, v.controls[4], "secret3");
		tap(v, v.controls[5]);
		assertEquals(a.getString(R.string.txt_pwnotmatch), ShadowToast.getTextOfLatestToast());
		type(v, v.controls[4], "secret2");
		tap(v, v.controls[5]);
		await(() -> a.getString(R.string.txt_account_updated).equals(ShadowToast.getTextOfLatestToast()));
		// The server renames the account: bob is gone and bobby holds the new password.
		assertEquals("secret2", ApiServer.accounts.get("bobby").password);
		assertFalse(ApiServer.accounts.containsKey("bob"));
		// the saved login follows: the login screen comes filled in with the new account
		LoginView lv = view(start(Xa_lg.class), LoginView.class);
		assertEquals("bobby", ((InputField) lv.controls[0]).getText());
		assertEquals("secret2", ((InputField) lv.controls[1]).getText());

		tap(v, v.controls[8]);
		assertEquals(Xa_slc.class.getName(), next().getComponent().getClassName());
	}

	private CountDownLatch gate;
	/**
	 * Set on the download thread and read by the test thread, hence volatile.
	 */
	private volatile boolean fetched;

	/** From now on icon downloads wait for the gate to open (5 s at most); fetched tells that one has ended. */
	private void holdIcons() {
		// A new latch each time, so a countdown on an earlier gate never frees these loads. After
		// 5 s a load goes on anyway, so assertFalse(fetched) must come straight after the step.
		gate = new CountDownLatch(1);
		fetched = false;
		// Replaces the app-wide loader with one of capacity 50 whose loadBitmap blocks until the
		// gate opens, then sets fetched after the real load.
		NexApp.imageLoader = new ImageLoader(50) {
			@Override
			public Bitmap loadBitmap(String url, boolean ignoreCache) {
				try {
					gate.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				Bitmap b = super.loadBitmap(url, ignoreCache);
				fetched = true;
				return b;
			}
		};
	}

	/**
	 * Fully opaque, so a PNG round trip leaves the centre pixel equal to it.
	 */
	static final int PHOTO = 0xFF123456;

	/** A stored photo comes on its own thread: the hub and the avatar screen open while it is on its way. */
	@Test
	public void iconDownloadsLeaveTheScreensFree() throws Exception {
		ApiServer.Account me = ApiServer.register("hank", "secret1");
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		me.photo = png.toByteArray();
		// icon 100 marks the account as using its stored photo, the same value an upload leaves
		// below.
		me.icon = 100;
		holdIcons();
		loggedIn("hank", "secret1");
		// Login has finished while the photo download is still held at the gate.
		assertFalse(fetched);
		PlayerInfoFrame owner = field(view(start(Xa_slc.class), MenuView.class), "ownerFrame", PlayerInfoFrame.class);
		gate.countDown();
		// the hub, up before the photo came, shows it once it has
		await(() -> field(owner, "avatarSprite", BitmapActor.class).getBitmap().getPixel(50, 50) == PHOTO);

		// signed in through another service (loginType 1), the avatar screen offers that service's icon
		NexApp.loginType = 1;
		holdIcons();
		RoleSelectView v = view(start(AvatarActivity.class), RoleSelectView.class);
		assertFalse(fetched);
		gate.countDown();
		await(() -> v.iconSprite.getBitmap().getPixel(50, 50) == PHOTO);
		NexApp.loginType = 0;
	}

	@Test
	public void avatarUploadsAPickedPhoto() throws Exception {
		loggedIn("carol", "secret1");
		AvatarActivity a = start(AvatarActivity.class);
		RoleSelectView v = view(a, RoleSelectView.class);
		// buttons[3] starts an ACTION_PICK with outputX 100; its result is delivered by hand as a
		// red bitmap in the data extra.
		tap(v, v.buttons[3]);
		Intent pick = next();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(100, pick.getIntExtra("outputX", 0));
		Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));

		// back with the photo unsent asks first
		tap(v, v.buttons[7]);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNull(next());

		holdIcons();
		// buttons[4] uploads; iconType returns to 0 once the upload is done, while the new photo's
		// download still waits at the gate.
		tap(v, v.buttons[4]);
		await(() -> a.iconType == 0);
		// the upload ends while its photo still downloads, which the screen then shows
		assertFalse(fetched);
		gate.countDown();
		await(() -> NexApp.userIcon.getPixel(50, 50) == Color.RED);
		// The sprite shows the very bitmap NexApp.userIcon holds.
		assertSame(NexApp.userIcon, v.photoSprite.getBitmap());
		assertEquals(100, ApiServer.accounts.get("carol").icon);
		assertNotNull(ApiServer.accounts.get("carol").photo);
		assertEquals(100, GameState.player.getIconType());

		// a role icon uses the bundled bitmap
		tap(v, v.buttons[1]);
		tap(v, v.buttons[4]);
		await(() -> a.iconType == 0);
		// Role button 1 is stored on the server as icon 2.
		assertEquals(2, ApiServer.accounts.get("carol").icon);
		assertSame(GameState.gridBitmap, NexApp.userIcon);
	}

	@Test
	public void bankPagePointReachesTheHub() throws Exception {
		loggedIn("dave", "secret1");
		ApiServer.Account me = ApiServer.accounts.get("dave");
		me.point = 777;
		me.bankNotify = 3;
		WebHomeActivity a = start(WebHomeActivity.class);
		WebView w = view(a, WebView.class);
		String url = shadowOf(w).getLastLoadedUrl();
		// sh is 720 - 58 - 5 = 657; the query also carries the user id and the login key.
		assertTrue(url, url.contains("?os=2&gm=8&sw=1280&sh=" + (720 - 58 - 5) + "&uid=" + me.userId + "&lgk=" + NexApp.loginKey));

		// the page's link hands the values back through its URL
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("href=\"([^\"]*)\"").matcher(page);
		assertTrue(page, m.find());
		String link = java.net.URI.create(url).resolve(m.group(1).replace("&amp;", "&")).toString();
		// an empty point leaves the point as it was, here and on the coin page
		String empty = link.replace("point=777", "point=");
		// Both web screens return false, letting the view load the link itself, with an empty
		// point just as with the real one.
		assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, empty));
		WebView coin = view(start(WebPortalActivity.class), WebView.class);
		assertFalse(shadowOf(coin).getWebViewClient().shouldOverrideUrlLoading(coin, empty));
		assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, link));

		// Back sits at (1260, 700) of the design canvas; the hub opened afterwards shows point 777
		// and bank count 3, handed back through the link.
		tapAt(view(a, WebMenuView.class), 1260, 700); // Back
		assertEquals(Xa_slc.class.getName(), next().getComponent().getClassName());
		start(Xa_slc.class);
		assertEquals(777, GameState.player.getPoint());
		assertEquals(3, NexApp.bankNotifyCount);
	}

	/** The login reply's bank count, latest classic game and notices: the hub's badges, then the notices in turn. */
	@Test
	public void loginBringsBadgesAndNoticesToTheHub() throws Exception {
		ApiServer.Account me = ApiServer.register("gina", "secret1");
		me.bankNotify = 2;
		ApiServer.Game g = new ApiServer.Game();
		g.date = "2026-12-01 10:00:00";
		g.playerIds = me.userId + ",0";
		g.classic = true;
		ApiServer.games.add(g);
		ApiServer.notices.add(new String[] { "One", "First notice", "0", "1" });
		ApiServer.notices.add(new String[] { "Two", "Second notice", "0", "1" });
		try {
			// Notices are cleared in finally, so later tests' logins get none even if this login
			// fails.
			loggedIn("gina", "secret1");
		} finally {
			ApiServer.notices.clear();
		}
		MenuView v = view(start(Xa_slc.class), MenuView.class);
		assertNotNull(field(v, "notifyBitmap", Bitmap.class));
		assertNotNull(field(v, "classicBitmap", Bitmap.class));
		// Each notice arrives as its own dialog in the server's order; each is confirmed with OK
		// before the next is awaited.
		for (String text : new String[] { "First notice", "Second notice" }) {
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
	}

	@Test
	public void hubButtonsReachTheirScreens() throws Exception {
		loggedIn("erin", "secret1");
		Class<?>[] screens = { LobbyActivity.class, Xa_py.class, WebPortalActivity.class, WebHomeActivity.class, Xa_h.class,
				AccountFormActivity.class, Xa_n.class, Xa_r.class };
		// Buttons 0 to 7 of a fresh hub each start the screen at the same index in screens.
		for (int i = 0; i < screens.length; i++) {
			Xa_slc hub = start(Xa_slc.class);
			MenuView v = view(hub, MenuView.class);
			tap(v, (Touchable) field(v, "buttons", Touchable[].class)[i]);
			assertEquals(screens[i].getName(), awaitStart().getComponent().getClassName());
		}
		Xa_slc hub = start(Xa_slc.class);
		MenuView v = view(hub, MenuView.class);
		// Button 9 asks for confirmation, and OK returns to the welcome screen, Xa_w.
		tap(v, field(v, "buttons", Touchable[].class)[9]);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(Xa_w.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void webScreensLoadTheirPagesAndGoBack() throws Exception {
		loggedIn("fred", "secret1");
		Class<?>[] screens = { Xa_n.class, Xa_r.class, WebPortalActivity.class, WebHomeActivity.class };
		String[] pages = { "notice", "ranking", "coin", "bank" };
		for (int i = 0; i < screens.length; i++) {
			Activity a = start(screens[i].asSubclass(Activity.class));
			String url = shadowOf(view(a, WebView.class)).getLastLoadedUrl();
			// Each page is api_url plus its name, with the same query start: os, gm, sw 1280, sh
			// 657 and the user id.
			assertTrue(url, url.startsWith(a.getString(R.string.api_url) + pages[i] + "?os=2&gm=8&sw=1280&sh=657&uid=" + NexApp.userId));
			// The menu view is the first child of the content view's first child; Back is tapped
			// on it at (1260, 700).
			View menuView = ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
			// The service menu item opens the service page in mode 0.
			shadowOf(a).clickMenuItem(R.id.menu_service);
			assertEquals(a.getString(R.string.api_url) + "service?mode=0", next().getDataString());
			tapAt(menuView, 1260, 700); // Back
			assertEquals(Xa_slc.class.getName(), next().getComponent().getClassName());
		}
	}
}
