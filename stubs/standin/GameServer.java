/*
 * Stand-in for the game server, which can't be had here. It listens on 127.0.0.1 and speaks
 * net.SocketClient's framing (writeUTF frames, fields split by \u001F, base-95 opcode first): the
 * socket login (1001) checked against ApiServer's accounts, the lobby (2002-2016), and the room
 * (30xx). A session whose other seat is empty gets a computer player and starts at once; a player
 * joining it takes the computer's seat and a new round starts. Each logged-in user and each
 * computer seat is announced to all (1003 uid, account, nickname). A player whose connection drops
 * keeps his seat until he logs in again. An observer, and a player back, gets the frames of the
 * round so far. The room is the project's own EvteNiaMatch: it queues its frames into
 * NexApp.messageQueue, so each call is made holding that queue's lock and what it queued is taken
 * back out and sent to the room. Run in
 * the app's process, the match also counts the round in the player's GameState.player record, as
 * in single play. Finished rounds go into ApiServer.games.
 */
package standin;

import app.evtenia.EvteNiaMatch;
import app.image.StringUtils;
import com.fenraria.nex.NexApp;
import game.core.Piece;
import net.SocketClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServer {

	/** One table: two seats (user ids; a computer seat holds the match's id), ten observers. */
	public static class Session {
		public int id, speed, speedType, mode;
		public long owner;
		public long[] seats = new long[2], observers = new long[10];
		public boolean superChariot, observable = true, prisoner;
		public String password = "", note = "";
		public String[] names = {"", ""};
		EvteNiaMatch match;
		long start;
		List<String[]> moves = new ArrayList<String[]>();
		List<String> frames = new ArrayList<String>();
	}

	static final int[] SPEEDS = {10, 20, 30};
	static final List<Client> clients = new ArrayList<Client>();
	static final Map<Integer, Session> sessions = new LinkedHashMap<Integer, Session>();
	/** Seated players whose connection dropped, by user id. */
	static final Map<Long, Client> dropped = new LinkedHashMap<Long, Client>();
	private static ServerSocket server;
	private static int nextId = 1, games = 1;

	public static synchronized int start(int port) throws IOException {
		if (server != null) return server.getLocalPort();
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		Thread t = new Thread(GameServer::accept, "GameServer");
		t.setDaemon(true);
		t.start();
		return server.getLocalPort();
	}

	/** Closes the server and the players' connections, as a server that goes away. */
	public static synchronized void stop() throws IOException {
		if (server != null) server.close();
		server = null;
		for (Client c : clients) c.socket.close();
	}

	/** A waiting session with both seats empty (as another player would leave it), for tests. */
	public static synchronized Session addSession(String password, String note) {
		Session s = new Session();
		s.id = nextId++;
		s.password = password;
		s.note = note;
		sessions.put(s.id, s);
		lobby(2010, "0\u0003" + record(s));
		return s;
	}

	static void accept() {
		try {
			while (true) {
				Client c = new Client(server.accept());
				Thread t = new Thread(c, "GameServer-client");
				t.setDaemon(true);
				t.start();
			}
		} catch (IOException e) {
			// closed by stop()
		}
	}

	static String frame(int opcode, String payload) {
		return SocketClient.encodeBase95(opcode) + "\u001F" + payload;
	}

	static void lobby(int opcode, String payload) {
		for (Client c : clients) c.send(frame(opcode, payload));
	}

	static String user(long uid, String account, String nickname) {
		return frame(1003, uid + "\u0001" + account + "\u0001" + nickname);
	}

	static String list(long[] ids, char sep) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < ids.length; i++) b.append(i > 0 ? String.valueOf(sep) : "").append(ids[i]);
		return b.toString();
	}

	static String speeds(String empty, char sep) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 10; i++) b.append(i > 0 ? String.valueOf(sep) : "").append(i < SPEEDS.length ? String.valueOf(SPEEDS[i]) : empty);
		return b.toString();
	}

	static int indexOf(long[] ids, long id) {
		for (int i = 0; i < ids.length; i++) if (ids[i] == id) return i;
		return -1;
	}

	static int state(Session s) {
		return s.match != null ? 2 : s.seats[0] != 0 || s.seats[1] != 0 ? 1 : 0;
	}

	/** The session record of the lobby list (2002, 2010), fields as LobbyActivity reads them; a locked session shows "1", not its password. */
	static String record(Session s) {
		return s.id + "\u00020\u00020\u0002" + state(s) + "\u0002" + list(s.seats, '\u0001') + "\u0002"
				+ (s.seats[0] != 0 ? 1 : 0) + "\u0001" + (s.seats[1] != 0 ? 1 : 0) + "\u0002" + list(s.observers, '\u0001')
				+ "\u00020\u00020\u00020\u00020\u0002" + s.id + "\u0002" + s.speedType + "\u0002" + s.mode + "\u000210\u0002"
				+ (s.superChariot ? 1 : 0) + "\u0002" + (s.observable ? 1 : 0) + "\u0002" + (s.prisoner ? 1 : 0)
				+ "\u00021\u00020\u0002" + (s.password.isEmpty() ? "" : "1") + "\u0001" + s.note;
	}

	/** The 48-field join result (2014) that LobbyActivity.applyJoinResult and Xa_o read. */
	static String joinResult(int code, Session s, Client c, int seat) {
		String[] f = new String[48];
		Arrays.fill(f, "0");
		f[0] = String.valueOf(code);
		f[2] = String.valueOf(System.currentTimeMillis() / 1000);
		if (s != null) {
			f[3] = seat < 0 ? "1" : "0";
			f[4] = String.valueOf(s.id);
			f[5] = String.valueOf(seat < 0 ? 255 : seat);
			f[6] = String.valueOf((s.seats[0] < 4294967040L && s.seats[0] != 0 ? 1 : 0) + (s.seats[1] < 4294967040L && s.seats[1] != 0 ? 1 : 0));
			f[7] = "2";
			f[8] = String.valueOf(s.owner);
			f[9] = list(s.seats, '\u0001');
			f[11] = list(s.observers, '\u0001');
			f[12] = f[4];
			f[14] = speeds("4294967295", '\u0001');
			f[15] = String.valueOf(s.speedType);
			f[17] = String.join("\u0001", Collections.nCopies(10, "255"));
			f[18] = String.valueOf(s.mode);
			f[22] = s.superChariot ? "1" : "0";
			f[23] = s.observable ? "1" : "0";
			f[24] = s.prisoner ? "1" : "0";
			f[25] = "2";
			f[26] = "10";
			f[27] = f[15];
			f[28] = f[43] = String.valueOf(s.speed);
			f[37] = f[38] = "1";
			f[39] = "500";
			f[40] = "1000";
			f[41] = f[45] = "3";
			f[42] = f[44] = "30";
			f[46] = "10";
			f[47] = c.account.name + "\u0001" + c.account.nickname;
		}
		return String.join("\u0002", f);
	}

	static class Client implements Runnable {
		final Socket socket;
		DataOutputStream out;
		ApiServer.Account account;
		Session session;
		int seat = -1;

		Client(Socket socket) {
			this.socket = socket;
		}

		synchronized void send(String msg) {
			try {
				out.writeUTF(msg);
				out.flush();
			} catch (IOException e) {
				// the reader sees the closed socket and leaves
			}
		}

		public void run() {
			boolean lost = true;
			try {
				out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
				DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream(), 8192));
				while (true) {
					String msg = in.readUTF();
					String[] f = msg.split("\u001F", -1);
					int opcode = (int) SocketClient.decodeBase95(f[0]);
					if (opcode == 16) {
						lost = false;
						break;
					}
					synchronized (GameServer.class) {
						handle(opcode, f.length > 1 ? f[1] : "", msg);
					}
				}
			} catch (Exception e) {
				// connection closed
			}
			synchronized (GameServer.class) {
				if (lost && seat >= 0 && session != null && session.match != null) dropped.put(account.userId, this);
				else leave();
				clients.remove(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}

		void handle(int opcode, String p, String msg) {
			if (opcode == 1001) {
				String[] f = p.split("\u0001", -1);
				boolean ok;
				synchronized (ApiServer.class) {
					account = ApiServer.byUserId(f[0]);
					ok = account != null && account.loginKey.length() > 0 && f.length > 2 && account.loginKey.equals(f[2]);
				}
				if (ok) clients.add(this);
				else account = null;
				send(frame(1001, ok ? "0" : "1"));
				if (!ok) return;
				for (Client c : clients) {
					c.send(user(account.userId, account.name, account.nickname));
					if (c != this) send(user(c.account.userId, c.account.name, c.account.nickname));
				}
				Client old = dropped.remove(account.userId);
				if (old != null) {
					session = old.session;
					seat = old.seat;
					for (String m : session.frames) send(m);
				}
			} else if (account == null) {
				return;
			} else if (opcode == 2002) {
				StringBuilder b = new StringBuilder();
				for (int i = 0; i < 14; i++) b.append("0\u0003");
				b.append(account.nickname).append("\u00030\u00030\u0003").append(speeds("4294967295", '\u0002'))
						.append('\u0003').append(String.join("\u0002", Collections.nCopies(10, "255"))).append("\u00030\u0003100\u0003")
						.append(sessions.size());
				for (Session s : sessions.values()) b.append('\u0003').append(record(s));
				send(frame(2002, b.toString()));
			} else if (opcode == 2022 && session == null) {
				String[] f = p.split("\u0002", -1);
				if (f.length >= 9) open(f);
				else {
					// a locked session's password is checked here, not on the device: a wrong one is refused as locked (11)
					Session s = sessions.get(Integer.parseInt(f[0]));
					if (s != null && !s.password.equals(f.length > 2 ? f[2] : "")) send(frame(2014, joinResult(11, null, this, 0)));
					else join(s, "1".equals(f[1]));
				}
			} else if (opcode == 2023 && session == null) {
				// auto-join: a waiting session without password, else a new one with the first choices
				for (Session s : sessions.values()) if (s.password.isEmpty() && indexOf(s.seats, 0) >= 0) {
					join(s, false);
					return;
				}
				open(new String[] {"", String.valueOf(SPEEDS[0]), "0", "0", "0", "1", "0", "0", "\u0001"});
			} else if (opcode == 3009 || opcode == 1015) {
				leave();
			} else if (opcode > 3010 && opcode <= 3040 && session != null && seat >= 0 && session.match != null) {
				play(session, msg);
			}
			// 3043 (pause/resume) gets no reply: the room has no clock to stop.
		}

		void open(String[] f) {
			Session s = new Session();
			s.id = nextId++;
			s.owner = account.userId;
			s.speed = Integer.parseInt(f[1]);
			s.speedType = Integer.parseInt(f[2]);
			s.mode = Integer.parseInt(f[3]);
			s.superChariot = "1".equals(f[4]);
			s.observable = "1".equals(f[5]);
			s.prisoner = "1".equals(f[6]);
			String[] pn = f[8].split("\u0001", -1);
			s.password = pn[0];
			s.note = pn.length > 1 ? pn[1] : "";
			sessions.put(s.id, s);
			lobby(2010, "0\u0003" + record(s));
			join(s, false);
		}

		void join(Session s, boolean observe) {
			int free = s == null ? -1 : observe ? indexOf(s.observers, 0) : indexOf(s.seats, 0);
			for (int i = 0; s != null && !observe && free < 0 && i < 2; i++) if (s.seats[i] >= 4294967040L) free = i;
			if (s == null || free < 0 || observe && !s.observable) {
				send(frame(2014, joinResult(s == null ? 13 : 12, null, this, 0)));
				return;
			}
			session = s;
			seat = observe ? -1 : free;
			if (observe) s.observers[free] = account.userId;
			else {
				s.seats[free] = account.userId;
				s.names[free] = account.name;
				if (s.match != null) s.match.setSlot(free, account.userId);
			}
			send(frame(2014, joinResult(0, s, this, seat)));
			lobby(2011, s.id + "\u0001" + account.userId + "\u0001" + free + "\u0001" + state(s) + "\u00010\u0001" + (observe ? 1 : 0));
			if (!observe && s.match == null) begin(s);
			send(frame(2016, ""));
			if (!observe) play(s, null);
			else for (String f : s.frames) send(f);
		}

		/** Seats the computer in the empty seat; the round itself starts once 2016 has gone out. */
		void begin(Session s) {
			s.match = new EvteNiaMatch(1, 0);
			s.match.setRepeatLimit(10);
			s.match.setMoveLimit(50);
			s.match.setMaxRepeats(30);
			s.match.setStrictMode(s.superChariot);
			s.match.addPlayer(account.userId, seat, 0);
			s.match.refreshSlots();
			int ai = 1 - seat;
			s.seats[ai] = s.match.getSlot(ai);
			s.names[ai] = "Computer";
			lobby(1003, s.seats[ai] + "\u0001Computer\u0001Computer");
			lobby(2011, s.id + "\u0001" + s.seats[ai] + "\u0001" + ai + "\u0001" + state(s) + "\u00010\u00010");
			lobby(2003, s.id + "\u0001" + (s.superChariot ? 1 : 0) + "\u0001" + (s.observable ? 1 : 0) + "\u0001"
					+ (s.prisoner ? 1 : 0) + "\u0001" + s.id + "\u0001" + s.speedType + "\u0001" + s.mode + "\u0001"
					+ s.speed + "\u00010\u000110");
		}

		void leave() {
			Session s = session;
			if (s == null) return;
			session = null;
			if (seat < 0) {
				int i = indexOf(s.observers, account.userId);
				s.observers[i] = 0;
				lobby(2012, s.id + "\u0001" + account.userId + "\u0001" + i + "\u0001" + state(s) + "\u00011");
				return;
			}
			s.seats[seat] = 0;
			lobby(2012, s.id + "\u0001" + account.userId + "\u0001" + seat + "\u0001" + state(s) + "\u00010");
			seat = -1;
			// With no player left only the computer would stay: the session closes, its observers return.
			sessions.remove(s.id);
			for (Client c : clients) if (c.session == s) c.session = null;
			lobby(2013, String.valueOf(s.id));
		}
	}

	/** Runs one command (null: start the match) and sends what the match queued to the room. */
	static void play(Session s, String cmd) {
		List<String[]> out = new ArrayList<String[]>();
		synchronized (NexApp.messageQueue) {
			int n = NexApp.messageQueue.size();
			if (cmd == null) s.match.startMatch();
			else s.match.onServerMessage(cmd);
			while (NexApp.messageQueue.size() > n) out.add(NexApp.messageQueue.remove(n));
		}
		for (String[] f : out) {
			int opcode = (int) SocketClient.decodeBase95(f[0]);
			if (opcode == 3011) {
				s.start = System.currentTimeMillis();
				s.moves.clear();
				s.frames.clear();
			} else if (opcode == 3017) {
				s.moves.add(f[1].split("\u0001", -1));
			}
			String msg = String.join("\u001F", f);
			s.frames.add(msg);
			for (Client c : clients) if (c.session == s) c.send(msg);
			if (opcode == 3032) record(s, f[1].split("\u0001", -1));
		}
	}

	/** Replay value (colour*7+rank) of a piece id: ids run colour by colour, rank by rank (Piece.setUpPieces). */
	static int value(int owner) {
		int k = owner % 16, rank = 0;
		while (k >= Piece.COUNTS[rank]) k -= Piece.COUNTS[rank++];
		return owner / 16 * 7 + rank;
	}

	/** Keeps a finished round for the history list, with a log in the form Xa_rpg replays. */
	static void record(Session s, String[] end) {
		int[] layout = new int[32], board = new int[32];
		Arrays.fill(layout, -1);
		boolean[] used = new boolean[32];
		for (String[] m : s.moves) {
			if (!"0".equals(m[1])) continue;
			int sq = Integer.parseInt(m[2]), owner = Integer.parseInt(m[6]) >> 8;
			layout[(sq >> 4) * 8 + (sq & 15)] = value(owner);
			used[owner] = true;
		}
		for (int i = 0, o = 0; i < 32; i++) {
			while (layout[i] < 0 && used[o]) o++;
			if (layout[i] < 0) layout[i] = value(o++);
		}
		StringBuilder log = new StringBuilder("7,0,0,0," + s.names[0] + "," + s.names[1] + ",");
		for (int i = 0; i < 32; i++) log.append(i > 0 ? "-" : "").append(board[i] = layout[i]);
		for (String[] m : s.moves) {
			int side = Integer.parseInt(m[0]), from = Integer.parseInt(m[2]), to = Integer.parseInt(m[3]);
			int a = (from >> 4) * 8 + (from & 15), b = (to >> 4) * 8 + (to & 15);
			String name = s.names[side], fr = (from >> 4) + "," + (from & 15), tr = (to >> 4) + "," + (to & 15);
			if ("0".equals(m[1])) log.append("\n10,0,").append(name).append(',').append(board[a]).append(',').append(fr);
			else log.append("\n").append("1".equals(m[1]) ? "11,0," : "12,0,").append(name).append(',').append(board[a])
					.append(',').append(fr).append(',').append("1".equals(m[1]) ? "" : board[b] + ",").append(tr);
			// the first flip gives the flipper that piece's colour (18: name, colour of each side)
			if ("0".equals(m[1]) && log.indexOf("\n18,") < 0) log.append("\n18,0,").append(s.names[0]).append(',')
					.append(side == board[a] / 7 ? 0 : 1).append(',').append(s.names[1]).append(',').append(side == board[a] / 7 ? 1 : 0);
			if (!"0".equals(m[1])) board[b] = board[a];
		}
		log.append("\n20,0");
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String text = log + "\r\nXXX:XX:XX:XX>(GAME):" + s.id + "\r\n";
		text += "XXX:XX:XX:XX>(SIGN):" + StringUtils.md5("<SIGN_SALT>" + text + "<SIGN_SALT>")
				+ "\r\nXXX:XX:XX:XX>(TIME):" + date + "\r\nXXX:XX:XX:XX>(GSN):0\r\nXXX:XX:XX:XX>(WPOS):" + end[2];
		ApiServer.Game g = new ApiServer.Game();
		g.serial = String.valueOf(games++);
		g.date = date;
		g.accounts = s.names[0] + "," + s.names[1];
		g.playerIds = s.seats[0] + "," + s.seats[1];
		g.playTime = (int) ((System.currentTimeMillis() - s.start) / 1000);
		g.result = "1".equals(end[0]) ? 2 : Integer.parseInt(end[2]);
		g.mode = s.mode;
		g.superChariot = s.superChariot;
		g.score = String.join(",", Arrays.copyOfRange(end, 5, 17));
		g.log = text;
		synchronized (ApiServer.class) {
			ApiServer.games.add(g);
		}
	}
}
