/*
 * Plain data holder with no behaviour. Every field is package-visible and written directly by the
 * code that uses it. Each instance gets its own arrays: a 4x8 board and two 16-slot capture rows.
 */
package com.fenraria.nex.nexdarkchess;

/**
 * One replay step built by Xa_rpg from the game log: the board, captured pieces and side values
 * before the step, and the step itself. type is 1 flip, 2 step, 3 capture, 5 result; chained marks
 * a capture made right after a flip in the same turn.
 */
class MoveState {
	final Xa_rpg owner;
	int[][] board = new int[4][8];
	int[][] capturedPieces = new int[2][16];
	int[] sideValues = new int[2];
	boolean[] sideFlags = new boolean[2];
	int type;
	int side;
	int piece;
	int targetPiece;
	int fromRow;
	int fromCol;
	int toRow;
	int toCol;
	boolean chained;

	MoveState(Xa_rpg owner) {
		this.owner = owner;
	}
}
