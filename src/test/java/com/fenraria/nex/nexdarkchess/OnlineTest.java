package com.fenraria.nex.nexdarkchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenraria.nex.NexApp;
import com.fenraria.nex.StatsReporter;
import com.fenraria.nex.api.ServerApi;

import app.evtenia.EvteNiaView;
import app.evtenia.GameState;
import game.core.Piece;
import net.SocketClient;
import sprite.TextActor;
import sprite.Touchable;
import standin.ApiServer;
import standin.GameServer;
import standin.Servers;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.fakes.RoboMenuItem;

/** Online play over the game-server stand-in: server list, lobby, open and join sessions, the online board. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

	private static int users;
	private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
	private String name;

	@Before
	public void setUp() throws Exception {
		Servers.start();
		// the splash, as the app starts: screen metrics, message threads, sounds
		start(Xa_spl.class, null);
		next(Xa_w.class);
		// the HTTP login that Xa_lg's LoginTask makes
		name = "online" + ++users;
		ApiServer.register(name, "secret1");
		GameState.player.setAccount(name);
		NexApp.password = "secret1";
		assertEquals("11000", ServerApi.login(name, NexApp.password).resultCode);
	}

	public static void waitFor(String what, BooleanSupplier cond, int seconds) throws InterruptedException {
		for (long end = System.currentTimeMillis() + seconds * 1000L; !cond.getAsBoolean(); Thread.sleep(20)) {
			assertTrue("waiting for " + what, System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Waits for the app to start the next screen and brings it up as the system would: the screen before
	 * pauses, the new one is created and resumed, then the one before stops, and is destroyed if it finished.
	 */
	static <T extends Activity> T next(Class<T> expected) throws InterruptedException {
		Intent[] started = new Intent[1];
		waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		ActivityController<?> before = screens.get(screens.size() - 1);
		before.pause();
		T screen = start(expected, started[0]);
		before.stop();
		if (before.get().isFinishing()) {
			before.destroy();
			screens.remove(before);
		}
		return screen;
	}

	static <T extends Activity> T start(Class<T> c, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(c, intent).setup();
		screens.add(screen);
		return screen.get();
	}

	/** The screens close as the system closes them when the app leaves: a board stops its game loop. */
	@After
	public void tearDown() {
		for (ActivityController<?> c : screens) c.close();
		screens.clear();
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static <T extends View> T find(View v, Class<T> c) {
		if (c.isInstance(v)) return c.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), c);
				if (t != null) return t;
			}
		return null;
	}

	/** A finger down and up at a point of the 1280x720 design canvas. */
	static void touch(View v, float x, float y) {
		float sx = v.getWidth() / 1280f, sy = v.getHeight() / 720f;
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x * sx, y * sy, 0));
		ShadowLooper.idleMainLooper();
	}

	/** Taps a sprite button of a view where it is drawn. */
	static void tap(View v, Touchable t) {
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		Point p = t.getScreenPosition();
		touch(v, p.x + t.getWidth() / 2f, p.y + t.getHeight() / 2f);
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Xa_slc's Server button: the server list or, with one server, the lobby at once. */
	LobbyActivity enterLobby() throws Exception {
		Xa_slc hub = start(Xa_slc.class, null);
		View menu = find(hub.getWindow().getDecorView(), MenuView.class);
		tap(menu, ((Touchable[]) field(menu, "buttons"))[0]);
		if (NexApp.serverList.size() > 1) {
			Xa_slcs list = next(Xa_slcs.class);
			touch(list.serverListView, 640, 360); // the server in front
		}
		return lobby();
	}

	/** The lobby the app opens, once its list has loaded. */
	static LobbyActivity lobby() throws Exception {
		LobbyActivity lobby = next(LobbyActivity.class);
		waitFor("lobby state", () -> lobby.stateLoaded, 10);
		return lobby;
	}

	/** The lobby's Open button, then the open form's button: a new session and its board. */
	static GameActivity openTable(LobbyActivity lobby) throws Exception {
		View board = find(lobby.getWindow().getDecorView(), LobbyView.class);
		tap(board, ((Touchable[]) field(board, "buttons"))[0]);
		Xa_o open = next(Xa_o.class);
		View form = (View) field(open, "boardView");
		waitFor("open form", () -> form.getWidth() > 0, 5);
		tap(form, ((Touchable[]) field(form, "widgets"))[8]);
		return next(GameActivity.class);
	}

	/** The rest of the round on auto, to its result. */
	static void autoToResult(GameActivity game) throws Exception {
		game.onOptionsItemSelected(new RoboMenuItem(R.id.menu_auto));
		waitFor("the result", () -> game.boardView.state == 3, 300);
	}

	/** After a game is left: the lobby loads its list, and a second table is opened and played to its result. */
	static void playsASecondTable() throws Exception {
		GameActivity game = openTable(lobby());
		waitFor("the second round", () -> game.boardView.state == 2, 20);
		autoToResult(game);
	}

	/** The lobby's list row of a session. */
	static View row(LobbyActivity lobby, int id) {
		ListView list = find(lobby.getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((SessionInfo) list.getAdapter().getItem(i)).tableNumber == id) return list.getAdapter().getView(i, null, list);
		return null;
	}

	/** Another player: a plain socket client logged in to the game server under a new account. */
	static SocketClient player(String account) throws Exception {
		ApiServer.Account a = ApiServer.register(account, "pw");
		a.loginKey = "key" + a.userId;
		String[] server = ApiServer.gameServers.get(0).split(",");
		SocketClient c = new SocketClient();
		assertTrue(c.connect(server[1], Integer.parseInt(server[2]), false));
		c.send(SocketClient.encodeBase95(1001) + "\u001F" + a.userId + "\u0001pw\u0001" + a.loginKey);
		received(c, 1001);
		return c;
	}

	/** Waits for a frame with this opcode; the frame's payload. */
	static String received(SocketClient c, int opcode) throws InterruptedException {
		String[] m = {""};
		waitFor("frame " + opcode, () -> {
			while ((m[0] = c.pollMessage()) != null) if (SocketClient.decodeBase95(m[0].split("\u001F")[0]) == opcode) return true;
			return false;
		}, 10);
		return m[0].split("\u001F", -1)[1];
	}

	static Object get(Object o, String name) {
		try {
			return field(o, name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void playsARoundInASessionItOpens() throws Exception {
		ApiServer.gameServers.add("Second," + ApiServer.gameServers.get(0).split(",", 2)[1]);
		LobbyActivity lobby;
		try {
			lobby = enterLobby();
		} finally {
			ApiServer.gameServers.remove(1);
		}
		GameActivity game = openTable(lobby);
		EvteNiaView view = game.boardView;
		waitFor("my seat", () -> NexApp.mySeat == 0 || NexApp.mySeat == 1, 5);
		// three turns played by hand: a face-down piece is turned over
		Piece[][] cells = (Piece[][]) field(view, "board");
		int games = ApiServer.games.size();
		for (int moves = 0; moves < 3;) {
			int[] turn = {0};
			waitFor("my turn", () -> {
				try {
					turn[0] = (Integer) field(view, "turn");
					return turn[0] == NexApp.mySeat && !(Boolean) field(view, "waiting") && !NexApp.busy;
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}, 20);
			for (int i = 0; i < 32; i++) {
				Piece p = cells[i >> 3][i & 7];
				if (p != null && p.getSide() == 1) {
					touch(view, ScreenLayout.titlePoint.x + (i & 7) * 112 + 56, ScreenLayout.titlePoint.y + (i >> 3) * 112 + 56);
					moves++;
					break;
				}
			}
		}
		autoToResult(game);
		waitFor("the record", () -> ApiServer.games.size() > games, 5);
		ApiServer.Game g = ApiServer.games.get(ApiServer.games.size() - 1);
		assertTrue(g.accounts, g.accounts.contains(name) && g.accounts.contains("Computer"));
		// Leave on the result panel: back to the lobby, and a second game
		tap(view, (Touchable) field(view, "leaveButton"));
		playsASecondTable();
	}

	@Test
	public void joinsALockedSessionWithItsPasswordAndLeavesToTheLobby() throws Exception {
		GameServer.Session s = GameServer.addSession("7788", "locked");
		LobbyActivity lobby = enterLobby();
		ListView list = find(lobby.getWindow().getDecorView(), ListView.class);
		View row = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((SessionInfo) list.getAdapter().getItem(i)).tableNumber == s.id) row = list.getAdapter().getView(i, null, list);
		assertNotNull(row);
		// the lobby learns that the table is locked, not its password: the server checks it
		assertNotEquals("7788", ((Map<Integer, SessionInfo>) field(lobby, "sessions")).get(s.id).password);
		for (String pw : new String[] {"1234", "7788"}) {
			row.findViewById(R.id.joinbtn).performClick();
			AlertDialog d = dialog();
			((EditText) d.findViewById(R.id.password)).setText(pw);
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
			if (pw.equals("1234")) {
				waitFor("the refusal", () -> !lobby.busy, 10);
				assertEquals(lobby.getString(R.string.error_session_lock), String.valueOf(shadowOf(dialog()).getMessage()));
				dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
			}
		}
		GameActivity game = next(GameActivity.class);
		assertEquals(s.seats[NexApp.mySeat], NexApp.userId);
		waitFor("the board", () -> game.boardView.state == 1 || game.boardView.state == 2, 10);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the seat freed", () -> s.seats[0] != NexApp.userId && s.seats[1] != NexApp.userId, 5);
		playsASecondTable();
	}

	@Test
	public void anOpenFormTheSystemDestroysTakesNoMoreMessages() throws Exception {
		View board = find(enterLobby().getWindow().getDecorView(), LobbyView.class);
		tap(board, ((Touchable[]) field(board, "buttons"))[0]);
		next(Xa_o.class);
		// the system destroys the open form, neither left by back nor for the game: a frame for the next screen stays queued
		screens.remove(screens.size() - 1).pause().stop().destroy();
		String[] frame = {SocketClient.encodeBase95(2003), "999999"};
		synchronized (NexApp.messageQueue) {
			NexApp.messageQueue.add(frame);
		}
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		synchronized (NexApp.messageQueue) {
			assertTrue(NexApp.messageQueue.remove(frame));
		}
	}

	@Test
	public void aLostConnectionShowsItsDialogAndReturnsToTheWelcome() throws Exception {
		GameServer.Session s = GameServer.addSession("", "");
		row(enterLobby(), s.id).findViewById(R.id.joinbtn).performClick();
		GameActivity game = next(GameActivity.class);
		waitFor("the board", () -> game.boardView.state == 1 || game.boardView.state == 2, 10);
		String lost = game.getString(R.string.error_login_loseconnection);
		int port = NexApp.serverPort;
		GameServer.stop();
		try {
			waitFor("the dialog", () -> dialog() != null && dialog().isShowing() && lost.equals(String.valueOf(shadowOf(dialog()).getMessage())), 20);
		} finally {
			GameServer.start(port);
		}
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		next(Xa_w.class);
	}

	@Test
	public void theBoardShowsThePlayersNamesAndItsObservers() throws Exception {
		GameServer.Session s = GameServer.addSession("", "");
		row(enterLobby(), s.id).findViewById(R.id.joinbtn).performClick();
		GameActivity game = next(GameActivity.class);
		SocketClient watcher = player("watcher" + users);
		watcher.send(SocketClient.encodeBase95(2022) + "\u001F" + s.id + "\u00021");
		waitFor("the observer's row", () -> get(game.boardView, "likeList") != null
				&& ((TextActor[]) get(get(game.boardView, "likeList"), "likeCounts"))[0] != null, 10);
		assertEquals("watcher" + users, ((TextActor[]) get(get(game.boardView, "likeList"), "likeCounts"))[0].getText());
		String[] names = (String[]) get(game.boardView, "names");
		assertEquals(name, names[NexApp.mySeat]);
		assertEquals("Computer", names[1 - NexApp.mySeat]);
		watcher.disconnect();
	}

	@Test
	public void observesASessionWhereTwoPlayersSit() throws Exception {
		SocketClient host = player("host" + users), guest = player("guest" + users);
		host.send(SocketClient.encodeBase95(2022) + "\u001F0\u000210\u00020\u00020\u00020\u00021\u00020\u00020\u0002\u0001");
		int id = Integer.parseInt(received(host, 2014).split("\u0002")[4]);
		guest.send(SocketClient.encodeBase95(2022) + "\u001F" + id + "\u00020");
		received(guest, 2016);
		LobbyActivity lobby = enterLobby();
		// an observer list (2021) marks the observer and leaves the two players seated
		SessionInfo info = ((Map<Integer, SessionInfo>) field(lobby, "sessions")).get(id);
		synchronized (NexApp.messageQueue) {
			NexApp.messageQueue.add(new String[] {SocketClient.encodeBase95(2021), id + "\u000277" + "\u00010".repeat(9)});
		}
		waitFor("the observer list", () -> info.observers[0] == 77, 5);
		View row = row(lobby, id);
		assertTrue(row.findViewById(R.id.observebtn).isEnabled());
		row.findViewById(R.id.observebtn).performClick();
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameActivity game = next(GameActivity.class);
		assertEquals(255, NexApp.mySeat);
		// the round so far: the board dealt face down, a player's turn
		waitFor("the board", () -> (Integer) get(game.boardView, "turn") != 255, 10);
		for (Piece[] r : (Piece[][]) get(game.boardView, "board")) for (Piece p : r) assertEquals(1, p.getSide());
		host.disconnect();
		guest.disconnect();
	}

	@Test
	public void theOnlineGameResultIsSentToTheServer() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			assertTrue(NexApp.connection.connect("127.0.0.1", server.getLocalPort(), false));
			try (Socket peer = server.accept()) {
				peer.setSoTimeout(5000);
				NexApp.online = true;
				StatsReporter.sendReport();
				assertEquals(SocketClient.encodeBase95(1017) + "\u001F" + NexApp.userId + "\u0001" + NexApp.matchResult,
						new DataInputStream(peer.getInputStream()).readUTF());
			}
		} finally {
			NexApp.online = false;
			NexApp.connection.disconnect();
		}
	}
}
