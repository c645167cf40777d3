package app.evtenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenraria.nex.NexApp;

import game.core.Piece;
import net.SocketClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules single play rests on: MoveSearch's geometry and AI, EvteNiaMatch's turns and round end. */
@RunWith(RobolectricTestRunner.class)
public class SingleRulesTest {
	private static int owners;

	private static Piece pc(Piece[][] b, int row, int col, int colour, int rank, boolean up) {
		Piece p = new Piece();
		p.setOwner(owners++);
		p.setCategory(colour);
		p.setRank(rank);
		p.setSide(up ? 0 : 1);
		b[row][col] = p;
		return p;
	}

	@After
	public void reset() {
		GameState.isDemo = false;
	}

	@Test
	public void marksStepsCapturesCannonJumpsAndAttacks() {
		Piece[][] b = new Piece[4][8];
		int[][] m = new int[4][8];
		pc(b, 0, 0, 1, 1, true);            // red cannon
		pc(b, 0, 1, 1, 0, true);            // screen (own piece)
		pc(b, 0, 4, 0, 6, true);            // black general beyond the screen and two empty squares
		pc(b, 2, 0, 0, 0, false);           // face-down piece beyond the empty (1,0)
		MoveSearch.markMoves(b, 1, new Square(0, 0), 0, 10, 255, new ArrayList<Integer>(), m, false);
		assertEquals(3, m[0][4]);
		assertEquals(0, m[0][1]);
		assertEquals(1, m[1][0]);
		MoveSearch.markAttacks(b, new Square(0, 0), m, false);
		assertEquals(0, m[2][0]);            // no screen between: a cannon can't attack it
		pc(b, 1, 0, 1, 0, true);
		MoveSearch.markAttacks(b, new Square(0, 0), m, false);
		assertEquals(3, m[2][0]);

		Piece[][] g = new Piece[4][8];
		pc(g, 2, 2, 1, 6, true);            // red general
		pc(g, 2, 3, 0, 0, true);            // black soldier: the general can't take it
		pc(g, 3, 2, 0, 5, true);            // black advisor: it can
		pc(g, 1, 2, 0, 3, false);           // face-down: attack
		MoveSearch.markMoves(g, 1, new Square(2, 2), 0, 10, 255, new ArrayList<Integer>(), m, false);
		MoveSearch.markAttacks(g, new Square(2, 2), m, false);
		assertEquals(0, m[2][3]);
		assertEquals(3, m[3][2]);
		assertEquals(3, m[1][2]);
		assertEquals(1, m[2][1]);

		Piece[][] c = new Piece[4][8];
		pc(c, 1, 0, 1, 3, true);            // red chariot
		pc(c, 1, 5, 0, 6, true);            // black general across an empty line
		MoveSearch.markMoves(c, 1, new Square(1, 0), 0, 10, 255, new ArrayList<Integer>(), m, true);
		assertEquals(3, m[1][5]);
		MoveSearch.markMoves(c, 1, new Square(1, 0), 0, 10, 255, new ArrayList<Integer>(), m, false);
		assertEquals(0, m[1][5]);
	}

	@Test
	public void chaseTargetsAndTheComputersCapture() {
		Piece[][] b = new Piece[4][8];
		pc(b, 1, 2, 1, 3, true);            // red chariot
		Piece soldier = pc(b, 1, 3, 0, 0, true);
		pc(b, 0, 2, 0, 4, true);            // black elephant: higher, no target
		ArrayList<Integer> history = new ArrayList<Integer>();
		assertFalse(MoveSearch.filterTargets(b, 1, new Square(1, 2), history, false));
		assertEquals(Arrays.asList(soldier.getOwner()), history);
		assertTrue(MoveSearch.filterTargets(b, 1, new Square(1, 2), history, false));
		b[1][3] = null;
		assertFalse(MoveSearch.filterTargets(b, 1, new Square(1, 2), history, false));

		Piece[][] a = new Piece[4][8];
		pc(a, 1, 1, 1, 6, true);            // the computer's general
		pc(a, 1, 2, 0, 5, true);            // black advisor next to it
		pc(a, 3, 7, 0, 6, true);
		pc(a, 0, 7, 0, 1, true);
		MoveResult r = new MoveResult();
		MoveSearch.chooseMove(r, a, 1, 0, 10, new ArrayList<Integer>(), 0, 50, false);
		assertEquals(2, r.moveType);
		assertEquals(new Square(1, 1), r.from);
		assertEquals(new Square(1, 2), r.to);
	}

	// ---- EvteNiaMatch: two local seats (demo), board set by hand, seat 0 red, seat 1 black ----

	private EvteNiaMatch match;
	private Piece[][] board;

	@SuppressWarnings("unchecked")
	private static <T> T get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	private void start(boolean strict) throws Exception {
		GameState.isDemo = true;
		match = new EvteNiaMatch(1, 0);
		match.addPlayer(1, 0, 0);
		match.addPlayer(2, 1, 0);
		match.setStrictMode(strict);
		match.setRepeatLimit(10);
		match.setMoveLimit(50);
		match.startMatch();
		board = get(match, "board");
		for (Piece[] row : board) Arrays.fill(row, null);
		match.getSide(0).setColour(1);
		match.getSide(1).setColour(0);
		NexApp.messageQueue.clear();
	}

	private String[] send(int code, int kind, Square from, Square to) {
		int side = match.getLevel();
		match.onServerMessage(SocketClient.encodeBase95(code) + "\u001F" + side + "\u0001" + kind + "\u0001" + from.toCode() + "\u0001" + to.toCode());
		if (code != 3017) match.onServerMessage(SocketClient.encodeBase95(3020) + "\u001F" + side);
		String[] result = null;
		for (String[] m : NexApp.messageQueue) {
			if (SocketClient.decodeBase95(m[0]) == 3032) result = m[1].split("\u0001");
		}
		NexApp.messageQueue.clear();
		return result;
	}

	private void onMove(int seat) {
		while (match.getLevel() != seat) match.toggleLevel();
	}

	@Test
	public void attacksOnFaceDownPiecesCannonAndSuperChariot() throws Exception {
		start(false);
		onMove(0);
		pc(board, 0, 0, 1, 1, true);        // red cannon, screen, face-down black general
		pc(board, 0, 1, 1, 0, true);
		Piece general = pc(board, 0, 3, 0, 6, false);
		pc(board, 3, 0, 1, 0, true);        // red soldier next to a face-down black chariot
		Piece chariot = pc(board, 3, 1, 0, 3, false);
		pc(board, 2, 7, 0, 0, true);
		send(3019, 2, new Square(0, 0), new Square(0, 3));
		assertEquals(general, match.getSide(0).getCaptured().get(0));
		assertEquals(1, board[0][3].getRank());
		onMove(0);
		send(3019, 2, new Square(3, 0), new Square(3, 1));
		assertEquals(chariot, board[3][1]);  // a soldier doesn't take a chariot: only the flip
		assertEquals(0, chariot.getSide());

		start(true);
		onMove(0);
		pc(board, 2, 0, 1, 3, true);        // super chariot across an empty line onto a face-down general
		Piece g2 = pc(board, 2, 4, 0, 6, false);
		pc(board, 3, 7, 0, 0, true);
		send(3019, 2, new Square(2, 0), new Square(2, 4));
		assertEquals(g2, match.getSide(0).getCaptured().get(0));
		assertEquals(3, board[2][4].getRank());
		assertNull(board[2][0]);
	}

	@Test
	public void undoRequestsCountDownFromTheSetCount() throws Exception {
		start(false);
		match.setUndoCount(3);
		match.onServerMessage(SocketClient.encodeBase95(3022) + "\u001F1");
		assertEquals("1\u00012", NexApp.messageQueue.getLast()[1]);
	}

	@Test
	public void aRoundEndedBeforeAnySeatIsTimedStillSavesTheRecord() {
		NexApp.instance = (NexApp) RuntimeEnvironment.getApplication();
		match = new EvteNiaMatch(1, 0);
		match.setRepeatLimit(10);
		match.setMoveLimit(50);
		match.startMatch();
		match.onServerMessage(SocketClient.encodeBase95(3025) + "\u001F0");   // seat 0 resigns
		assertTrue(NexApp.instance.getSharedPreferences("Fenraria.NexEvteNia", 0).contains("Record_Time"));
	}

	@Test
	public void chaseLimitAndMoveLimitDrawAndScores() throws Exception {
		start(false);
		match.setRepeatLimit(2);
		onMove(0);
		pc(board, 1, 1, 1, 3, true);        // red chariot chases a black soldier along row 1
		pc(board, 1, 3, 0, 0, true);
		String[] end = null;
		for (int c = 1; c < 6 && end == null; c++) {
			end = send(3017, 1, new Square(1, c), new Square(1, c + 1));
			if (end == null) end = send(3017, 1, new Square(1, c + 2), new Square(1, c + 3));
		}
		assertEquals("1", end[0]);           // a draw
		assertEquals("3", end[1]);           // by the chase limit

		start(false);
		match.setMoveLimit(3);
		onMove(0);
		pc(board, 0, 0, 1, 0, true);
		pc(board, 3, 7, 0, 0, true);
		assertNull(send(3017, 1, new Square(0, 0), new Square(0, 1)));
		assertNull(send(3017, 1, new Square(3, 7), new Square(3, 6)));
		end = send(3017, 1, new Square(0, 1), new Square(0, 2));
		assertArrayEquals(new String[] {"1", "2"}, Arrays.copyOf(end, 2));

		start(false);
		match.setTotal(100);
		match.setBonusEnabled(true);
		match.onServerMessage(SocketClient.encodeBase95(3040) + "\u001F0");   // the next round takes the stake
		for (Piece[] row : board) Arrays.fill(row, null);
		match.getSide(0).setColour(1);
		match.getSide(1).setColour(0);
		NexApp.messageQueue.clear();
		int[] left = get(match, "piecesLeft");
		left[1] = 1;
		match.getSide(1).setMaterial(40);
		onMove(0);
		pc(board, 0, 0, 1, 6, true);
		pc(board, 0, 1, 0, 5, true);
		end = send(3017, 2, new Square(0, 0), new Square(0, 1));
		assertEquals("0", end[0]);
		assertEquals("0", end[2]);           // red (seat 0) wins
		// winner: stake 100, bonus 100 * (100 - 24) / 100 = 76, total 176; the loser the opposite
		assertEquals("100", end[5]);
		assertEquals("76", end[7]);
		assertEquals("176", end[9]);
		assertEquals("-176", end[15]);
	}
}
