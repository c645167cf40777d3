/*
 * Chooses moves for the computer side and marks the targets of a selected piece on a 4 by 8 board
 * of Piece objects indexed board[row][col], where null is an empty square and getSide 1 a
 * face-down piece. chooseMove builds candidates, scores them with scoreSquare and canMoveSafely,
 * and picks at random among the best. markMoves and markAttacks fill an int grid that the board
 * view turns into target markers. filterTargets maintains a chase list of owners that callers pass
 * in and that it rewrites. Every scan is built from three neighbour walks: orthogonal steps, jumps
 * over one piece and skips over empty squares, and their scratch fields are static, so calls must
 * not overlap across threads.
 */
package app.evtenia;

import com.fenraria.nex.NexApp;
import game.core.Piece;

import java.util.ArrayList;

/**
 * Every member is static, so callers pass the board and colour each time; only the search fields
 * below carry state between calls.
 */
public class MoveSearch {
    /**
     * Shortest depth at which the current findPaths search reached each square.
     */
    private static int[][] distances = new int[4][8];
    /**
     * findPaths writes a new Square into slot d for the square it stands on at depth d, so after a
     * goal hit slot 1 names the route's first step.
     */
    private static Square[] nodePool = new Square[32];
    /**
     * Length of the shortest route found so far in the current search.
     */
    private static int bestDepth = Integer.MAX_VALUE;
    /**
     * Scratch flag of addLineNeighbors: set after the first piece met in the direction being
     * scanned, so the next piece met is taken.
     */
    private static boolean seenPiece = false;
    /**
     * Scratch flag of addSkipNeighbors: set once an empty square has been passed in the direction
     * being scanned.
     */
    private static boolean seenPieceAlt = false;

    static {
        // One entry per square of the 4 by 8 board, indexed by search depth in findPaths.
        for (int m = 0; m < nodePool.length; ++m) {
            nodePool[m] = new Square();
        }
    }


    /**
     * Coverage score: the summed getValue of same-category face-up pieces this piece
     * reaches that canMoveSafely finds exposed where they stand. A rank-1 piece reaches pieces two
     * pieces away along a line and counts their full value. Other ranks reach orthogonal
     * neighbours and count only what evaluateSafety returns. board[row][col] must hold a piece.
     */
    private static int scoreSquare(int row, int col, Piece[][] board, int side, boolean skipRule) {
        Square origin = new Square(row, col);
        int total = 0;
        Piece piece = board[row][col];
        int sum;
        int idx;
        if (piece.getRank() == 1) {
            ArrayList<Square> lineTargets = new ArrayList<Square>(3);
            // Mode 0 with aiOrientation 1 keeps face-up pieces of side's own category, so only
            // friendly pieces add to coverage.
            collectLineAdjacent(lineTargets, board, origin, 0, side, 1);
            sum = 0;

            for (idx = 0; idx < lineTargets.size(); ++idx) {
                // v and fix are the same square, so this asks whether the friendly piece is
                // exposed where it stands. getValue gets 1 under the skip rule and 0 otherwise,
                // here and everywhere in this class. Example: two friendly pieces in jump range
                // worth 4 and 6, with only the first exposed, give 4.
                if (!canMoveSafely(board, lineTargets.get(idx), lineTargets.get(idx), side, 2, false, skipRule)) {
                    sum += board[lineTargets.get(idx).row][lineTargets.get(idx).col].getValue(skipRule ? 1 : 0);
                }
            }

            total = sum;
        } else {
            ArrayList<Square> adjacentTargets = new ArrayList<Square>(4);
            // Orthogonal neighbours are filtered the same way, down to friendly face-up pieces.
            collectAdjacent(adjacentTargets, board, origin, 0, side, 1);
            sum = 0;

            for (idx = 0; idx < adjacentTargets.size(); ++idx) {
                if (!canMoveSafely(board, adjacentTargets.get(idx), adjacentTargets.get(idx), side, 2, false, skipRule)) {
                    // evaluateSafety returns the neighbour's value unless one of its opposing
                    // threats also passes the rank checks against this piece, for example an
                    // adjacent attacker that compareRank places above it, in which case the
                    // neighbour adds 0.
                    sum += evaluateSafety(board, adjacentTargets.get(idx), side, piece, skipRule);
                }
            }

            total = sum;
        }

        // Under the skip rule a rank-3 piece keeps its orthogonal total and adds, at full value,
        // exposed own pieces across a gap.
        if (skipRule && piece.getRank() == 3) {
            ArrayList<Square> skipTargets = new ArrayList<Square>(3);
            // aiOrientation 1 again limits the skip targets to friendly face-up pieces.
            collectSkipAdjacent(skipTargets, board, origin, 0, side, 1);

            for (idx = 0; idx < skipTargets.size(); ++idx) {
                if (!canMoveSafely(board, skipTargets.get(idx), skipTargets.get(idx), side, 2, false, skipRule)) {
                    // Unlike the orthogonal pass, skip targets add getValue directly, without
                    // evaluateSafety.
                    total += board[skipTargets.get(idx).row][skipTargets.get(idx).col].getValue(skipRule ? 1 : 0);
                }
            }

            return total;
        } else {
            return total;
        }
    }

    /**
     * Appends every candidate whose score equals the maximum, keeping ties, and returns that
     * maximum. An empty list returns Integer.MIN_VALUE and appends nothing, and callers rely on
     * this when comparing scores.
     */
    private static int collectBestMoves(ArrayList<MoveRecord> best, ArrayList<MoveRecord> candidates) {
        // Starts below any real score, so the first candidate always sets the maximum.
        int best_score = Integer.MIN_VALUE;
        for (int index = 0; index < candidates.size(); index++) {
            int current_score = candidates.get(index).score;
            if (current_score > best_score) {
                best_score = current_score;
            }
        }
        // The second pass keeps list order and duplicates. Example: scores 3, 7, 7 return 7 and
        // append both 7 records, so a later random pick sees two entries.
        for (int i = 0; i < candidates.size(); i++) {
            int score = candidates.get(i).score;
            if (score == best_score) {
                best.add(candidates.get(i));
            }
        }
        return best_score;
    }

    /**
     * Returns 0 if square can be reached by an opposing non-rank-1 neighbour that ranks at least
     * with the square's piece and above piece. It also returns 0 for an opposing rank-1 piece in
     * line when piece is rank 1 or lower, or, under the skip rule, for an opposing rank-3 piece
     * across a gap when piece is below rank 3. Otherwise it returns the square piece's getValue
     * value.
     */
    private static int evaluateSafety(Piece[][] board, Square square, int side, Piece piece, boolean skipRule) {
        int safety_score = 0;
        ArrayList<Square> adjacent = new ArrayList<Square>(4);
        // Mode 0 keeps face-up neighbours whose category differs from side, the opposing pieces
        // that could take the square's piece.
        collectAdjacent(adjacent, board, square, 0, side, 0);
        for (int m = 0; m < adjacent.size(); m++) {
            Piece adjacent_piece = board[adjacent.get(m).row][adjacent.get(m).col];
            // The attacker must reach the square's own piece and also stand above piece. A rank-1
            // neighbour is left to the line scan below, since a rank-1 piece takes only by
            // jumping.
            if ((adjacent_piece.getRank() != 1) && (adjacent_piece.compareRank(board[square.row][square.col]) >= 0)
                    && (adjacent_piece.compareRank(piece) > 0)) {
                return safety_score;
            }}
        ArrayList<Square> line_adjacent = new ArrayList<Square>(3);
        // Opposing face-up pieces two pieces away along a line; a rank-1 piece among them is a
        // jump threat.
        collectLineAdjacent(line_adjacent, board, square, 0, side, 0);
        for (int m = 0; m < line_adjacent.size(); m++) {
            // Only piece's rank is compared here, not the square's piece. Example: with an
            // opposing rank-1 piece in jump range, piece of rank 1 returns 0 and piece of rank 2
            // does not.
            if (((board[line_adjacent.get(m).row][line_adjacent.get(m).col].getRank() == 1) && (piece.getRank() <= 1))) {
                return safety_score;
            }}
        if (skipRule) {
            ArrayList<Square> skipRayAdjacent = new ArrayList<Square>(3);
            // Opposing face-up pieces across a gap of empty squares.
            collectSkipAdjacent(skipRayAdjacent, board, square, 0, side, 0);
            for (int m = 0; m < skipRayAdjacent.size(); m++) {
                if ((board[skipRayAdjacent.get(m).row][skipRayAdjacent.get(m).col].getRank() == 3)
                        && (piece.getRank() < 3)) {
                    return safety_score;
                }}
        }
        // Reached only when none of the checks above returned, so the result is the square piece's
        // own value.
        safety_score = board[square.row][square.col].getValue(skipRule ? 1 : 0);
        return safety_score;
    }


    /**
     * Picks one action for the side whose category is orientation and writes it into moves.
     * moveType 0 flips from, 1 and 2 move from from to to, and 3 sets neither. Stages run in a
     * fixed order: material test, immediate escapes and captures, routes toward targets, flips,
     * then plain steps. The first stage that finds a move returns. board is never written, and
     * chaseHistory is only copied.
     */
    public static void chooseMove(MoveResult moves, Piece[][] board, int orientation, int repeatCount, int repeatLimit,
                                  ArrayList<Integer> chaseHistory, int movesWithoutCapture, int moveLimit, boolean skipRule) {
        // Face-down squares, own face-up squares and opposing face-up squares are built in one
        // pass over the board; later stages only read these lists.
        ArrayList<Square> unrevealed = new ArrayList<Square>(32);
        ArrayList<Square> myPieces = new ArrayList<Square>(16);
        ArrayList<Square> opponentPieces = new ArrayList<Square>(16);
        // Material tallies per side for the test below: rank 6 alone, and ranks 5 and 1 together.
        int mySixCount = 0;
        int myFiveAceCount = 0;
        int oppSixCount = 0;
        int oppFiveAceCount = 0;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 8; j++) {
                Piece piece = board[i][j];
                if (piece != null) {
                    Square pos = new Square(i, j);
                    // getSide 0 is face up; any other value lands in unrevealed.
                    if (piece.getSide() == 0) {
                        if (piece.getCategory() == orientation) {
                            myPieces.add(pos);
                        } else {
                            opponentPieces.add(pos);
                        }
                    } else {
                        unrevealed.add(pos);
                    }
                    // These tallies run for every non-null piece, face-down ones included, since
                    // they sit outside the getSide check.
                    if (piece.getCategory() == orientation) {
                        if (piece.getRank() == 6) {
                            mySixCount++;
                        }
                        if ((piece.getRank() == 5) || (piece.getRank() == 1)) {
                            myFiveAceCount++;
                        }
                    } else {
                        if (piece.getRank() == 6) {
                            oppSixCount++;
                        }
                        if ((piece.getRank() == 5) || (piece.getRank() == 1)) {
                            oppFiveAceCount++;
                        }
                    }
                }
            }
        }
        // When this material test matches, the method ends with moveType 3 and leaves from and to
        // unset.
        if ((((mySixCount == 0) && (myFiveAceCount <= 2) && (oppSixCount == 1) && (oppFiveAceCount >= 2)))
                || (((mySixCount == 0) && (oppSixCount == 0) && (myFiveAceCount <= 1) && (oppFiveAceCount >= 2)))) {
            // Example: no own rank 6, one own rank 5 or 1, no opposing rank 6 and three opposing
            // rank 5 or 1 match the second clause.
            moves.moveType = 3;
        } else {
            // At least one own face-up piece: try escapes and captures first, then route moves,
            // then flips, then plain steps.
            if (!myPieces.isEmpty()) {
                // escapeMoves receive moves of threatened pieces to safe empty squares. safeMoves
                // receive every capture candidate (jumps, adjacent takes and skip takes), some of
                // them kept even when the landing square is exposed.
                ArrayList<MoveRecord> escapeMoves = new ArrayList<MoveRecord>(48);
                ArrayList<MoveRecord> safeMoves = new ArrayList<MoveRecord>(48);
                // Each own face-up piece is scored as an escapee when threatened, then by its
                // captures: jumps for rank 1, and adjacent takes for other ranks, plus skip takes
                // for rank 3 under the skip rule.
                for (int i = 0; i < myPieces.size(); i++) {
                    Piece piece = board[myPieces.get(i).row][myPieces.get(i).col];
                    // The piece's coverage where it stands. It is subtracted from the coverage
                    // after each candidate move to get the change.
                    int score = scoreSquare(myPieces.get(i).row, myPieces.get(i).col, board, orientation, skipRule);
                    // This tests the piece on its own square (v and origin are the same), so no
                    // square is cleared.
                    boolean threatened = !canMoveSafely(board, myPieces.get(i), myPieces.get(i), orientation, 2, false,
                            skipRule);
                    if (threatened) {
                        ArrayList<Square> threatenedSquares = new ArrayList<Square>(4);
                        // An escape goes only to an empty orthogonal square that canMoveSafely
                        // accepts once the origin is emptied.
                        collectEmptyNeighbors(threatenedSquares, board, myPieces.get(i));
                        // Example: a threatened piece with two empty neighbours, one of them
                        // exposed once the origin is emptied, yields one escape.
                        for (int k = 0; k < threatenedSquares.size(); k++) {
                            if (canMoveSafely(board, threatenedSquares.get(k), myPieces.get(i), orientation, 2, true,
                                    skipRule)) {
                                // Each candidate works on a shallow copy of the board, so the
                                // caller's board is untouched. The Piece objects themselves are
                                // shared.
                                Piece[][] tempBoard = new Piece[4][8];
                                for (int m = 0; m < 4; m++) {
                                    for (int n = 0; n < 8; n++) {
                                        tempBoard[m][n] = board[m][n];
                                    }
                                }
                                tempBoard[threatenedSquares.get(k).row][threatenedSquares.get(k).col] = tempBoard[myPieces
                                        .get(i).row][myPieces.get(i).col];
                                tempBoard[myPieces.get(i).row][myPieces.get(i).col] = null;
                                // Coverage is measured on the copy with the piece moved, so the
                                // origin no longer blocks a line or gets counted.
                                int tempScore = scoreSquare(threatenedSquares.get(k).row, threatenedSquares.get(k).col,
                                        tempBoard, orientation, skipRule);
                                MoveRecord escapeMove = new MoveRecord();
                                // Escape score: the piece's own value plus the change in coverage.
                                // Example: value 10, coverage 4 where it stands and 1 after moving
                                // gives 1 + (10 - 4) = 7.
                                escapeMove.score = tempScore + (piece.getValue(skipRule ? 1 : 0) - score);
                                escapeMove.start = myPieces.get(i);
                                escapeMove.end = threatenedSquares.get(k);
                                escapeMoves.add(escapeMove);
                            }
                        }
                    }
                    if (piece.getRank() == 1) {
                        ArrayList<Square> lineAttackSquares = new ArrayList<Square>(3);
                        // Opposing face-up pieces two pieces away: the squares a rank-1 piece can
                        // jump to.
                        collectLineAdjacent(lineAttackSquares, board, myPieces.get(i), 0, orientation, 0);
                        for (int k = 0; k < lineAttackSquares.size(); k++) {
                            Piece targetPiece = board[lineAttackSquares.get(k).row][lineAttackSquares.get(k).col];
                            // A rank-1 piece reaches a target only by jumping one piece. Targets
                            // below rank 5, other than rank 1, need a landing square that
                            // canMoveSafely accepts and are scored like escapes. Targets of rank 5
                            // or above, and rank-1 targets, are added on value alone with no
                            // landing check.
                            if ((targetPiece.getRank() < 5) && (targetPiece.getRank() != 1)) {
                                if (canMoveSafely(board, lineAttackSquares.get(k), myPieces.get(i), orientation, 2,
                                        true, skipRule)) {
                                    Piece[][] tempBoard = new Piece[4][8];
                                    for (int m = 0; m < 4; m++) {
                                        for (int n = 0; n < 8; n++) {
                                            tempBoard[m][n] = board[m][n];
                                        }
                                    }
                                    tempBoard[lineAttackSquares.get(k).row][lineAttackSquares.get(k).col] = tempBoard[myPieces
                                            .get(i).row][myPieces.get(i).col];
                                    tempBoard[myPieces.get(i).row][myPieces.get(i).col] = null;
                                    int tempScore = scoreSquare(lineAttackSquares.get(k).row,
                                            lineAttackSquares.get(k).col, tempBoard, orientation, skipRule);
                                    MoveRecord lineMove = new MoveRecord();
                                    // Same shape as the escape score, but counting the captured
                                    // target's value instead of the mover's. Example: target 3,
                                    // coverage 2 before and 5 after gives 5 + (3 - 2) = 6.
                                    lineMove.score = tempScore
                                            + (targetPiece.getValue(skipRule ? 1 : 0) - score);
                                    lineMove.start = myPieces.get(i);
                                    lineMove.end = lineAttackSquares.get(k);
                                    safeMoves.add(lineMove);
                                }
                            } else {
                                MoveRecord safeMove = new MoveRecord();
                                // No coverage change is added here, so these captures score on the
                                // target alone.
                                safeMove.score = targetPiece.getValue(skipRule ? 1 : 0);
                                safeMove.start = myPieces.get(i);
                                safeMove.end = lineAttackSquares.get(k);
                                safeMoves.add(safeMove);
                            }
                        }
                    } else {
                        ArrayList<Square> adjacentSquares = new ArrayList<Square>(4);
                        // Opposing face-up orthogonal neighbours, the only squares an adjacent
                        // take can reach.
                        collectAdjacent(adjacentSquares, board, myPieces.get(i), 0, orientation, 0);
                        for (int k = 0; k < adjacentSquares.size(); k++) {
                            Piece targetPiece = board[adjacentSquares.get(k).row][adjacentSquares.get(k).col];
                            // Only targets that compareRank does not place above this piece are
                            // considered. Rank-6 targets score on value alone, plus the piece's
                            // own value when threatened. Other targets also lose the piece's value
                            // when the landing square is exposed, and add the change in coverage.
                            if (targetPiece.compareRank(piece) <= 0) {
                                if (targetPiece.getRank() != 6) {
                                    MoveRecord regularMove = new MoveRecord();
                                    regularMove.score = targetPiece.getValue(skipRule ? 1 : 0);
                                    // Capturing while threatened also counts the piece's own
                                    // value, since the capture takes it off its exposed square.
                                    if (threatened) {
                                        regularMove.score += piece.getValue(skipRule ? 1 : 0);
                                    }
                                    // Example: target 4, mover 9, mover threatened and landing
                                    // exposed gives 4 + 9 - 9 = 4 before the coverage change is
                                    // added.
                                    if (!canMoveSafely(board, adjacentSquares.get(k), myPieces.get(i), orientation, 2,
                                            true, skipRule)) {
                                        regularMove.score -= piece.getValue(skipRule ? 1 : 0);
                                    }
                                    Piece[][] tempBoard = new Piece[4][8];
                                    for (int m = 0; m < 4; m++) {
                                        for (int n = 0; n < 8; n++) {
                                            tempBoard[m][n] = board[m][n];
                                        }
                                    }
                                    tempBoard[adjacentSquares.get(k).row][adjacentSquares.get(k).col] = tempBoard[myPieces
                                            .get(i).row][myPieces.get(i).col];
                                    tempBoard[myPieces.get(i).row][myPieces.get(i).col] = null;
                                    int tempScore = scoreSquare(adjacentSquares.get(k).row,
                                            adjacentSquares.get(k).col, tempBoard, orientation, skipRule);
                                    // Coverage change, computed as in the other branches.
                                    regularMove.score += tempScore - score;
                                    regularMove.start = myPieces.get(i);
                                    regularMove.end = adjacentSquares.get(k);
                                    safeMoves.add(regularMove);
                                } else {
                                    MoveRecord heroMove = new MoveRecord();
                                    // Rank-6 targets skip both the landing check and the coverage
                                    // change.
                                    heroMove.score = targetPiece.getValue(skipRule ? 1 : 0);
                                    if (threatened) {
                                        heroMove.score += piece.getValue(skipRule ? 1 : 0);
                                    }
                                    heroMove.start = myPieces.get(i);
                                    heroMove.end = adjacentSquares.get(k);
                                    safeMoves.add(heroMove);
                                }
                            }
                        }
                        // Under the skip rule a rank-3 piece also reaches the first piece beyond
                        // at least one empty square.
                        if (skipRule && (piece.getRank() == 3)) {
                            ArrayList<Square> skipAttackSquares = new ArrayList<Square>(3);
                            // Opposing face-up pieces across a gap: the squares a rank-3 piece
                            // reaches under the skip rule.
                            collectSkipAdjacent(skipAttackSquares, board, myPieces.get(i), 0, orientation, 0);
                            for (int k = 0; k < skipAttackSquares.size(); k++) {
                                Piece targetPiece = board[skipAttackSquares.get(k).row][skipAttackSquares.get(k).col];
                                // Targets of rank 5 or above, or of rank 3, are added without a
                                // landing check. The rest need canMoveSafely to accept the landing
                                // square.
                                if ((targetPiece.getRank() >= 5) || (targetPiece.getRank() == 3)) {
                                    MoveRecord cannonMove = new MoveRecord();
                                    cannonMove.score = targetPiece.getValue(skipRule ? 1 : 0);
                                    cannonMove.start = myPieces.get(i);
                                    cannonMove.end = skipAttackSquares.get(k);
                                    safeMoves.add(cannonMove);
                                } else {
                                    if (canMoveSafely(board, skipAttackSquares.get(k), myPieces.get(i), orientation, 2,
                                            true, skipRule)) {
                                        Piece[][] tempBoard = new Piece[4][8];
                                        for (int m = 0; m < 4; m++) {
                                            for (int n = 0; n < 8; n++) {
                                                tempBoard[m][n] = board[m][n];
                                            }
                                        }
                                        tempBoard[skipAttackSquares.get(k).row][skipAttackSquares.get(k).col] = tempBoard[myPieces
                                                .get(i).row][myPieces.get(i).col];
                                        tempBoard[myPieces.get(i).row][myPieces.get(i).col] = null;
                                        int tempScore = scoreSquare(skipAttackSquares.get(k).row,
                                                skipAttackSquares.get(k).col, tempBoard, orientation, skipRule);
                                        MoveRecord cannonMove2 = new MoveRecord();
                                        // Scored like a jump capture: new coverage plus target
                                        // value minus old coverage.
                                        cannonMove2.score = tempScore
                                                + (targetPiece.getValue(skipRule ? 1 : 0) - score);
                                        cannonMove2.start = myPieces.get(i);
                                        cannonMove2.end = skipAttackSquares.get(k);
                                        safeMoves.add(cannonMove2);
                                    }
                                }
                            }
                        }
                    }
                }
                ArrayList<MoveRecord> bestEscape = new ArrayList<MoveRecord>(escapeMoves.size());
                // escapeCount and safeCount hold best scores, not list sizes.
                int escapeCount = collectBestMoves(bestEscape, escapeMoves);
                ArrayList<MoveRecord> bestSafe = new ArrayList<MoveRecord>(safeMoves.size());
                int safeCount = collectBestMoves(bestSafe, safeMoves);
                ArrayList<MoveRecord> finalMoves = new ArrayList<MoveRecord>(48);
                // Type 2 marks a capture from safeMoves and type 1 an escape, as set below.
                int moveType = 2;
                // With no escape moves, other moves are used only when their best score is above
                // 0. collectBestMoves returns Integer.MIN_VALUE for an empty list, so when only
                // escapes exist the comparison below always picks them. On a tie the non-escape
                // moves win.
                if (bestEscape.isEmpty() && (safeCount > 0)) {
                    finalMoves.clear();
                    finalMoves.addAll(bestSafe);
                    moveType = 2;
                } else {
                    if (!bestEscape.isEmpty()) {
                        // Example: a best escape of 7 against a best capture of 7 or 9 takes the
                        // captures with type 2; against a best capture of 5 it takes the escapes
                        // with type 1.
                        if (safeCount >= escapeCount) {
                            finalMoves.clear();
                            finalMoves.addAll(bestSafe);
                            moveType = 2;
                        } else {
                            finalMoves.clear();
                            finalMoves.addAll(bestEscape);
                            moveType = 1;
                        }
                    }
                }
                // Empty only when no escapes exist and no capture scored above 0.
                if (!finalMoves.isEmpty()) {
                    // Ties among the best-scoring moves are broken at random.
                    int randomIndex = NexApp.random.nextInt(finalMoves.size());
                    moves.moveType = moveType;
                    moves.from = finalMoves.get(randomIndex).start;
                    moves.to = finalMoves.get(randomIndex).end;
                    return;
                }
                // When no immediate move qualified, every own piece that compareRank places level
                // with or above an opposing piece looks for the shortest routes to it over empty
                // squares.
                ArrayList<Route> capturePositions = new ArrayList<Route>(128);
                for (int i = 0; i < myPieces.size(); i++) {
                    for (int j = 0; j < opponentPieces.size(); j++) {
                        Piece attacker = board[myPieces.get(i).row][myPieces.get(i).col];
                        Piece defender = board[opponentPieces.get(j).row][opponentPieces.get(j).col];
                        // A pair failing this test gets no route, so no piece heads for an
                        // opposing piece that compareRank places above it.
                        if (attacker.compareRank(defender) >= 0) {
                            ArrayList<Route> paths = new ArrayList<Route>();
                            // dist 0 with firstRun true starts a fresh search from the piece's
                            // own, occupied square.
                            findPaths(paths, board, myPieces.get(i), opponentPieces.get(j), 0, true);
                            for (int k = 0; k < paths.size(); k++) {
                                // findPaths fills only cellB and captured, so the origin and
                                // target squares are written in here.
                                paths.get(k).cellA.copyFrom(myPieces.get(i));
                                paths.get(k).cellC.copyFrom(opponentPieces.get(j));
                                capturePositions.add(paths.get(k));
                            }
                        }
                    }
                }
                ArrayList<MoveRecord> captureMoves = new ArrayList<MoveRecord>(32);
                // Each route becomes at most one candidate, scored on its first step.
                for (int i = 0; i < capturePositions.size(); i++) {
                    MoveRecord capMove = new MoveRecord();
                    // Stays false when the chase check does not apply, so the route is then kept
                    // unless canMoveSafely rejects it.
                    boolean filteredOut = false;
                    // When repeatCount equals repeatLimit - 1, each route step is checked with
                    // filterTargets on a board where the piece stands on cellB, and a true result
                    // drops that route. A copy of chaseHistory is passed because filterTargets
                    // rewrites its list.
                    if (repeatCount == repeatLimit - 1) {
                        ArrayList<Integer> activeCaps = new ArrayList<Integer>(chaseHistory.size());
                        activeCaps.addAll(chaseHistory);
                        Piece[][] tempBoard = new Piece[4][8];
                        for (int m = 0; m < 4; m++) {
                            for (int n = 0; n < 8; n++) {
                                tempBoard[m][n] = board[m][n];
                            }
                        }
                        // The copy moves the piece to its first step, the position filterTargets
                        // must inspect.
                        tempBoard[capturePositions.get(i).cellB.row][capturePositions.get(i).cellB.col] = board[capturePositions
                                .get(i).cellA.row][capturePositions.get(i).cellA.col];
                        tempBoard[capturePositions.get(i).cellA.row][capturePositions.get(i).cellA.col] = null;
                        filteredOut = filterTargets(tempBoard, orientation, capturePositions.get(i).cellB, activeCaps,
                                skipRule);
                    }
                    // With cond true, canMoveSafely empties the origin before its line scans,
                    // since the piece leaves it on this step.
                    if (!filteredOut
                            && canMoveSafely(board, capturePositions.get(i).cellB, capturePositions.get(i).cellA,
                            orientation, 2, true, skipRule)) {
                        // Coverage where the piece stands now, on the original board.
                        int attackerScore = scoreSquare(capturePositions.get(i).cellA.row,
                                capturePositions.get(i).cellA.col, board, orientation, skipRule);
                        Piece[][] tempBoard = new Piece[4][8];
                        for (int m = 0; m < 4; m++) {
                            for (int n = 0; n < 8; n++) {
                                tempBoard[m][n] = board[m][n];
                            }
                        }
                        tempBoard[capturePositions.get(i).cellB.row][capturePositions.get(i).cellB.col] = tempBoard[capturePositions
                                .get(i).cellA.row][capturePositions.get(i).cellA.col];
                        tempBoard[capturePositions.get(i).cellA.row][capturePositions.get(i).cellA.col] = null;
                        int tempScore = scoreSquare(capturePositions.get(i).cellB.row,
                                capturePositions.get(i).cellB.col, tempBoard, orientation, skipRule);
                        // Route score: target value plus 5, minus route length, minus what the
                        // piece covers now, plus what it would cover on its first step. Example:
                        // value 20, route 3, coverage 4 now and 2 after the step gives 20 + 5 - 3
                        // - 4 + 2 = 20.
                        capMove.score = board[capturePositions.get(i).cellC.row][capturePositions
                                .get(i).cellC.col].getValue(skipRule ? 1 : 0) + 5
                                - capturePositions.get(i).length - attackerScore + tempScore;
                        capMove.start = capturePositions.get(i).cellA;
                        // end is the first step cellB, not the target cellC, so the piece advances
                        // one square per turn along its route.
                        capMove.end = capturePositions.get(i).cellB;
                        captureMoves.add(capMove);
                    }
                }
                ArrayList<MoveRecord> bestCaptures = new ArrayList<MoveRecord>(captureMoves.size());
                int bestCaptureScore = collectBestMoves(bestCaptures, captureMoves);
                // A route move is used only when the best score is not negative. While face-down
                // pieces remain, movesWithoutCapture must also be below moveLimit - 1; otherwise the
                // code falls through to flipping.
                if ((!bestCaptures.isEmpty()) && (bestCaptureScore >= 0)
                        && (unrevealed.isEmpty() || (movesWithoutCapture < moveLimit - 1))) {
                    // Example: with face-down pieces left, moveLimit 50 and movesWithoutCapture
                    // 49, the test 49 < 49 fails and a flip is chosen instead.
                    int randomIndex = NexApp.random.nextInt(bestCaptures.size());
                    moves.moveType = 1;
                    moves.from = bestCaptures.get(randomIndex).start;
                    moves.to = bestCaptures.get(randomIndex).end;
                    return;
                }
                // While face-down pieces remain and no route move was taken, the move is a flip:
                // moveType 0, with only from set.
                if (!unrevealed.isEmpty()) {
                    // Flip candidates. One face-down square can be added once for each opposing
                    // piece that reaches it, which raises its share in the random pick.
                    ArrayList<MoveRecord> chaseCapMoves = new ArrayList<MoveRecord>(52);
                    for (int i = 0; i < opponentPieces.size(); i++) {
                        if (board[opponentPieces.get(i).row][opponentPieces.get(i).col].getRank() == 1) {
                            ArrayList<Square> targets = new ArrayList<Square>(4);
                            // Candidates are face-down squares: those orthogonally next to an
                            // opposing rank-1 piece, or those two pieces away along a line from
                            // any other opposing piece.
                            collectAdjacent(targets, board, opponentPieces.get(i), 1, 0, 0);
                            for (int j = 0; j < targets.size(); j++) {
                                MoveRecord targetMove = new MoveRecord();
                                // Only end is set; the chosen end becomes the square to flip.
                                targetMove.end = targets.get(j);
                                boolean isSafeTarget = true;
                                ArrayList<Square> blockers = new ArrayList<Square>(3);
                                // A candidate is dropped if an opposing rank-1 piece could jump
                                // onto it, or, under the skip rule, if an opposing rank-3 piece
                                // reaches it across a gap.
                                collectLineAdjacent(blockers, board, targets.get(j), 0, orientation, 0);
                                for (int k = 0; k < blockers.size(); k++) {
                                    if (board[blockers.get(k).row][blockers.get(k).col].getRank() == 1) {
                                        isSafeTarget = false;
                                        break;
                                    }
                                }
                                if (skipRule) {
                                    ArrayList<Square> cannonBlockers = new ArrayList<Square>(3);
                                    collectSkipAdjacent(cannonBlockers, board, targets.get(j), 0, orientation, 0);
                                    for (int k = 0; k < cannonBlockers.size(); k++) {
                                        if (board[cannonBlockers.get(k).row][cannonBlockers.get(k).col]
                                                .getRank() == 3) {
                                            isSafeTarget = false;
                                            break;
                                        }
                                    }
                                }
                                if (isSafeTarget) {
                                    ArrayList<Square> adjacentAllies = new ArrayList<Square>(4);
                                    // Opposing face-up pieces next to the candidate square.
                                    collectAdjacent(adjacentAllies, board, targets.get(j), 0, orientation, 0);
                                    for (int k = 0; k < adjacentAllies.size(); k++) {
                                        // Each opposing face-up neighbour lowers the score by
                                        // Piece.LEVELS of its rank, so squares with fewer and
                                        // lower-ranked neighbours win. The score starts from
                                        // MoveRecord's default.
                                        targetMove.score -= Piece.LEVELS[board[adjacentAllies.get(k).row][adjacentAllies
                                                .get(k).col].getRank()];
                                    }
                                    chaseCapMoves.add(targetMove);
                                }
                            }
                        } else {
                            ArrayList<Square> targets = new ArrayList<Square>(3);
                            collectLineAdjacent(targets, board, opponentPieces.get(i), 1, 0, 0);
                            for (int j = 0; j < targets.size(); j++) {
                                MoveRecord targetMove = new MoveRecord();
                                targetMove.end = targets.get(j);
                                boolean isSafeTarget = true;
                                ArrayList<Square> blockers = new ArrayList<Square>(3);
                                // Same safety filter as in the rank-1 branch above.
                                collectLineAdjacent(blockers, board, targets.get(j), 0, orientation, 0);
                                for (int k = 0; k < blockers.size(); k++) {
                                    if (board[blockers.get(k).row][blockers.get(k).col].getRank() == 1) {
                                        isSafeTarget = false;
                                        break;
                                    }
                                }
                                if (skipRule) {
                                    ArrayList<Square> cannonBlockers = new ArrayList<Square>(3);
                                    collectSkipAdjacent(cannonBlockers, board, targets.get(j), 0, orientation, 0);
                                    for (int k = 0; k < cannonBlockers.size(); k++) {
                                        if (board[cannonBlockers.get(k).row][cannonBlockers.get(k).col]
                                                .getRank() == 3) {
                                            isSafeTarget = false;
                                            break;
                                        }
                                    }
                                }
                                if (isSafeTarget) {
                                    ArrayList<Square> adjacentAllies = new ArrayList<Square>(4);
                                    collectAdjacent(adjacentAllies, board, targets.get(j), 0, orientation, 0);
                                    for (int k = 0; k < adjacentAllies.size(); k++) {
                                        targetMove.score -= Piece.LEVELS[board[adjacentAllies.get(k).row][adjacentAllies
                                                .get(k).col].getRank()];
                                    }
                                    chaseCapMoves.add(targetMove);
                                }
                            }
                        }
                    }
                    ArrayList<MoveRecord> bestChaseCapMoves = new ArrayList<MoveRecord>(chaseCapMoves.size());
                    // The returned maximum is not needed; only whether any candidate survived
                    // matters.
                    collectBestMoves(bestChaseCapMoves, chaseCapMoves);
                    if (!bestChaseCapMoves.isEmpty()) {
                        int randomIndex = NexApp.random.nextInt(bestChaseCapMoves.size());
                        moves.moveType = 0;
                        // For a flip, from takes the candidate's end square, and to is left as it
                        // was.
                        moves.from = bestChaseCapMoves.get(randomIndex).end;
                        return;
                    } else {
                        // If no candidate survives, a random face-down piece is flipped.
                        int randomIndex = NexApp.random.nextInt(unrevealed.size());
                        moves.moveType = 0;
                        moves.from = unrevealed.get(randomIndex);
                        return;
                    }
                }
                // Only reached when no face-down pieces remain: step to an empty neighbour that
                // canMoveSafely accepts, preferring the piece with the highest value.
                ArrayList<MoveRecord> retreatMoves = new ArrayList<MoveRecord>(52);
                for (int i = 0; i < myPieces.size(); i++) {
                    Piece myPiece = board[myPieces.get(i).row][myPieces.get(i).col];
                    ArrayList<Square> retreatSquares = new ArrayList<Square>(4);
                    // Only empty neighbours are tried at this stage.
                    collectEmptyNeighbors(retreatSquares, board, myPieces.get(i));
                    for (int j = 0; j < retreatSquares.size(); j++) {
                        if (canMoveSafely(board, retreatSquares.get(j), myPieces.get(i), orientation, 2, true,
                                skipRule)) {
                            MoveRecord retreatMove = new MoveRecord();
                            // The score is the mover's value, not the square's, so the most
                            // valuable piece with a safe step moves. Its safe steps tie, and one
                            // is picked at random.
                            retreatMove.score = myPiece.getValue(skipRule ? 1 : 0);
                            retreatMove.start = myPieces.get(i);
                            retreatMove.end = retreatSquares.get(j);
                            retreatMoves.add(retreatMove);
                        }
                    }
                }
                ArrayList<MoveRecord> bestRetreat = new ArrayList<MoveRecord>(retreatMoves.size());
                collectBestMoves(bestRetreat, retreatMoves);
                if (!bestRetreat.isEmpty()) {
                    int randomIndex = NexApp.random.nextInt(bestRetreat.size());
                    moves.moveType = 1;
                    moves.from = bestRetreat.get(randomIndex).start;
                    moves.to = bestRetreat.get(randomIndex).end;
                    return;
                }
                // No move of any kind was found: moveType 3 with from and to unset, as with the
                // material test.
                moves.moveType = 3;
                return;
            }
            // No own face-up pieces: choose a flip using the same candidate rules as in the branch
            // above.
            if (!opponentPieces.isEmpty()) {
                // Same candidate rules and safety filters as the flip stage above, repeated for
                // the case with no own face-up piece.
                ArrayList<MoveRecord> attackMoves = new ArrayList<MoveRecord>(52);
                for (int i = 0; i < opponentPieces.size(); i++) {
                    if (board[opponentPieces.get(i).row][opponentPieces.get(i).col].getRank() == 1) {
                        ArrayList<Square> attackTargets = new ArrayList<Square>(4);
                        collectAdjacent(attackTargets, board, opponentPieces.get(i), 1, 0, 0);
                        for (int j = 0; j < attackTargets.size(); j++) {
                            MoveRecord attackMove = new MoveRecord();
                            attackMove.end = attackTargets.get(j);
                            boolean isSafeTarget = true;
                            ArrayList<Square> blockers = new ArrayList<Square>(3);
                            collectLineAdjacent(blockers, board, attackTargets.get(j), 0, orientation, 0);
                            for (int k = 0; k < blockers.size(); k++) {
                                if (board[blockers.get(k).row][blockers.get(k).col].getRank() == 1) {
                                    isSafeTarget = false;
                                    break;
                                }
                            }
                            if (skipRule) {
                                ArrayList<Square> cannonBlockers = new ArrayList<Square>(3);
                                collectSkipAdjacent(cannonBlockers, board, attackTargets.get(j), 0, orientation, 0);
                                for (int k = 0; k < cannonBlockers.size(); k++) {
                                    if (board[cannonBlockers.get(k).row][cannonBlockers.get(k).col].getRank() == 3) {
                                        isSafeTarget = false;
                                        break;
                                    }
                                }
                            }
                            if (isSafeTarget) {
                                ArrayList<Square> adjacentAllies = new ArrayList<Square>(4);
                                collectAdjacent(adjacentAllies, board, attackTargets.get(j), 0, orientation, 0);
                                for (int k = 0; k < adjacentAllies.size(); k++) {
                                    attackMove.score -= Piece.LEVELS[board[adjacentAllies.get(k).row][adjacentAllies
                                            .get(k).col].getRank()];
                                }
                                attackMoves.add(attackMove);
                            }
                        }
                    } else {
                        ArrayList<Square> attackTargets = new ArrayList<Square>(3);
                        collectLineAdjacent(attackTargets, board, opponentPieces.get(i), 1, 0, 0);
                        for (int j = 0; j < attackTargets.size(); j++) {
                            MoveRecord attackMove = new MoveRecord();
                            attackMove.end = attackTargets.get(j);
                            boolean isSafeTarget = true;
                            ArrayList<Square> blockers = new ArrayList<Square>(3);
                            collectLineAdjacent(blockers, board, attackTargets.get(j), 0, orientation, 0);
                            for (int k = 0; k < blockers.size(); k++) {
                                if (board[blockers.get(k).row][blockers.get(k).col].getRank() == 1) {
                                    isSafeTarget = false;
                                    break;
                                }
                            }
                            if (skipRule) {
                                ArrayList<Square> cannonBlockers = new ArrayList<Square>(3);
                                collectSkipAdjacent(cannonBlockers, board, attackTargets.get(j), 0, orientation, 0);
                                for (int k = 0; k < cannonBlockers.size(); k++) {
                                    if (board[cannonBlockers.get(k).row][cannonBlockers.get(k).col].getRank() == 3) {
                                        isSafeTarget = false;
                                        break;
                                    }
                                }
                            }
                            if (isSafeTarget) {
                                ArrayList<Square> adjacentAllies = new ArrayList<Square>(4);
                                collectAdjacent(adjacentAllies, board, attackTargets.get(j), 0, orientation, 0);
                                for (int k = 0; k < adjacentAllies.size(); k++) {
                                    attackMove.score -= Piece.LEVELS[board[adjacentAllies.get(k).row][adjacentAllies
                                            .get(k).col].getRank()];
                                }
                                attackMoves.add(attackMove);
                            }
                        }
                    }
                }
                ArrayList<MoveRecord> bestAttackMoves = new ArrayList<MoveRecord>(attackMoves.size());
                collectBestMoves(bestAttackMoves, attackMoves);
                if (bestAttackMoves.isEmpty()) {
                    // Random.nextInt needs a positive bound, so this relies on at least one
                    // face-down piece remaining.
                    int randomIndex = NexApp.random.nextInt(unrevealed.size());
                    moves.moveType = 0;
                    moves.from = unrevealed.get(randomIndex);
                    return;
                } else {
                    int randomIndex = NexApp.random.nextInt(bestAttackMoves.size());
                    moves.moveType = 0;
                    // from takes the candidate's end square, as in the flip stage above.
                    moves.from = bestAttackMoves.get(randomIndex).end;
                    return;
                }
            } else {
                // Neither side has a face-up piece, so every piece on the board is face-down and
                // the list is empty only when the board is.
                int randomIndex = NexApp.random.nextInt(unrevealed.size());
                moves.moveType = 0;
                moves.from = unrevealed.get(randomIndex);
                return;
            }
        }
    }

    /**
     * Appends the in-board orthogonal neighbours in the order up, left, down, right. board is not
     * read.
     */
    private static void addNeighbors(ArrayList<PieceOption> neighbors, Piece[][] board, Square val) {
        // Each neighbour is a new PieceOption, so the config squares handed back never alias val.
        if (val.row > 0) {
            PieceOption elm = new PieceOption();
            elm.config.row = val.row - 1;
            elm.config.col = val.col;
            neighbors.add(elm);
        }
        if (val.col > 0) {
            PieceOption elm = new PieceOption();
            elm.config.row = val.row;
            elm.config.col = val.col - 1;
            neighbors.add(elm);
        }
        // row < 3 and col < 7 keep the neighbour inside the 4 by 8 board.
        if (val.row < 3) {
            PieceOption elm = new PieceOption();
            elm.config.row = val.row + 1;
            elm.config.col = val.col;
            neighbors.add(elm);
        }
        if (val.col < 7) {
            PieceOption elm = new PieceOption();
            elm.config.row = val.row;
            elm.config.col = val.col + 1;
            neighbors.add(elm);
        }
    }

    /**
     * With type 1, neighbours whose getSide is 1 are kept whatever mode is. With type 0, getSide-0
     * neighbours are filtered by mode: 0 keeps another category than side, 1 the same category, 2
     * any. Empty squares are always skipped.
     */
    private static void collectAdjacent(ArrayList<Square> list, Piece[][] board, Square value, int type, int side,
                                        int mode) {
        // Results keep the addNeighbors order.
        ArrayList<PieceOption> neighbors = new ArrayList<PieceOption>(4);
        addNeighbors(neighbors, board, value);
        for (int idx = 0; idx < neighbors.size(); idx++) {
            Piece curr = board[neighbors.get(idx).config.row][neighbors.get(idx).config.col];
            // getSide must equal type exactly, so type 0 never keeps a face-down neighbour and
            // type 1 never keeps a face-up one.
            if (curr != null && curr.getSide() == type) {
                if (type == 1) {
                    list.add(neighbors.get(idx).config);
                } else {
                    switch (mode) {
                        case 0:
                            if (curr.getCategory() != side) {
                                list.add(neighbors.get(idx).config);
                            }
                            break;
                        case 1:
                            if (curr.getCategory() == side) {
                                list.add(neighbors.get(idx).config);
                            }
                            break;
                        case 2:
                            list.add(neighbors.get(idx).config);
                            break;
                        // Any other mode keeps nothing.
                        default:
                            break;
                    }
                }
            }
        }
    }

    // Depth-first search for the shortest paths over empty squares from start to goal; each result keeps the first step.
    private static void findPaths(ArrayList<Route> res, Piece[][] b, Square start, Square goal, int dist,
                                  boolean firstRun) {
        // findPaths keeps its state in static fields, so the first call (firstRun true) resets the
        // distance table, the node pool and bestDepth. Two searches must never run at the same
        // time.
        if (firstRun) {
            for (int m = 0; m < 4; ++m) {
                for (int n = 0; n < 8; ++n) {
                    distances[m][n] = Integer.MAX_VALUE;
                }
            }
            for (int i = 0; i < nodePool.length; ++i) {
                nodePool[i].reset();
            }
            bestDepth = Integer.MAX_VALUE;
        }
        // The goal test runs before the bounds and emptiness checks, so an occupied goal square is
        // still reached. dist must be above 1, so a goal directly next to the start gives no
        // result. Only routes through at least one empty square count.
        if (start.equals(goal)) {
            if (!firstRun && dist > 1 && dist <= bestDepth) {
                // A strictly shorter route discards every earlier result. A route of equal length
                // is appended, so one first step can appear once for each distinct shortest route,
                // which raises its chance in the later random pick.
                if (dist < bestDepth) {
                    res.clear();
                }
                Route snap = new Route();
                // nodePool[1] holds the square one step after the start, which is the only move
                // the caller uses. length stores the route length. Example: start, two empty
                // squares, then the goal gives dist 3, with cellB set to the first empty square.
                snap.cellB.copyFrom(nodePool[1]);
                snap.length = dist;
                res.add(snap);
                // From here on, bestDepth prunes every branch that could reach the goal only by a
                // longer route.
                bestDepth = dist;
            }
        } else if (firstRun || (start.row >= 0 && start.row < 4 && start.col >= 0 && start.col < 8
                && b[start.row][start.col] == null && dist <= distances[start.row][start.col] && dist < bestDepth)) {
            // Entries are overwritten as the search descends, so nodePool[1] holds the first step
            // of the route being explored when the goal is hit.
            nodePool[dist] = new Square(start);
            // Storing the depth lets a later visit to this square at the same depth pass (dist <=
            // distances), so every shortest route is found, while deeper visits are cut. Example:
            // with the goal three steps away, bestDepth becomes 3 and no square at depth 3 or more
            // is expanded.
            distances[start.row][start.col] = dist;
            // Neighbours are tried left, up, right, down. Squares off the board are rejected when
            // the next call checks its bounds, not here.
            Square left = new Square(start);
            left.col -= 1;
            findPaths(res, b, left, goal, dist + 1, false);
            Square up = new Square(start);
            up.row -= 1;
            findPaths(res, b, up, goal, dist + 1, false);
            Square right = new Square(start);
            right.col += 1;
            findPaths(res, b, right, goal, dist + 1, false);
            Square down = new Square(start);
            down.row += 1;
            findPaths(res, b, down, goal, dist + 1, false);
        }
    }

    /**
     * Fills res, which must be 4 by 8, for the piece on v. 0 means nothing, 1 an empty neighbour,
     * 3 a capture, and 2 an empty neighbour where filterTargets returns true. res is cleared
     * first.
     */
    public static void markMoves(Piece[][] b, int colour, Square v, int repeatCount, int repeatLimit, int lastOwner,
                                 ArrayList<Integer> chaseHistory, int[][] res, boolean skipRule) {
        for (int m = 0; m < 4; ++m) {
            for (int n = 0; n < 8; ++n) {
                res[m][n] = 0;
            }
        }
        // v must hold a piece; a null square would throw when its rank is read.
        Piece p = b[v.row][v.col];
        // A rank-1 piece takes only by jumping, so its orthogonal neighbours are marked only when
        // empty.
        if (p.getRank() == 1) {
            ArrayList<PieceOption> nn = new ArrayList<PieceOption>(3);
            // Squares two pieces away, where a jump lands.
            addLineNeighbors(nn, b, v);
            for (int idx = 0; idx < nn.size(); idx++) {
                Piece curr = b[nn.get(idx).config.row][nn.get(idx).config.col];
                // Every opposing face-up piece in jump range is marked 3, with no rank comparison.
                if (curr != null && curr.getSide() == 0 && curr.getCategory() != colour) {
                    res[nn.get(idx).config.row][nn.get(idx).config.col] = 3;
                }
            }
            ArrayList<PieceOption> nb = new ArrayList<PieceOption>(4);
            addNeighbors(nb, b, v);
            for (int idx = 0; idx < nb.size(); idx++) {
                if (b[nb.get(idx).config.row][nb.get(idx).config.col] == null) {
                    res[nb.get(idx).config.row][nb.get(idx).config.col] = 1;
                }
            }
        } else {
            ArrayList<PieceOption> nb = new ArrayList<PieceOption>(4);
            addNeighbors(nb, b, v);
            for (int idx = 0; idx < nb.size(); idx++) {
                Piece curr = b[nb.get(idx).config.row][nb.get(idx).config.col];
                if (curr == null) {
                    res[nb.get(idx).config.row][nb.get(idx).config.col] = 1;
                } else if (curr.getSide() == 0 && curr.getCategory() != colour && curr.compareRank(p) <= 0) {
                    res[nb.get(idx).config.row][nb.get(idx).config.col] = 3;
                }
            }
        }
        // Skip targets are marked 3 without any rank comparison and overwrite earlier marks.
        if (skipRule && p.getRank() == 3) {
            ArrayList<Square> tmp = new ArrayList<Square>(3);
            collectSkipAdjacent(tmp, b, v, 0, colour, 0);
            for (int idx = 0; idx < tmp.size(); idx++) {
                res[tmp.get(idx).row][tmp.get(idx).col] = 3;
            }
        }
        // The 2 marks are written last, so they replace the 1 marks on the same squares. Each
        // check gets a fresh copy of chaseHistory because filterTargets rewrites it.
        if (repeatCount == repeatLimit - 1 && lastOwner == b[v.row][v.col].getOwner()) {
            // Only empty neighbours are checked, so capture marks (3) are never turned into 2.
            ArrayList<Square> list2 = new ArrayList<Square>(4);
            collectEmptyNeighbors(list2, b, v);
            for (int idx = 0; idx < list2.size(); idx++) {
                ArrayList<Integer> tmp = new ArrayList<Integer>(chaseHistory.size());
                tmp.addAll(chaseHistory);
                Piece[][] cloned = new Piece[4][8];
                for (int m = 0; m < 4; ++m) {
                    for (int n = 0; n < 8; ++n) {
                        cloned[m][n] = b[m][n];
                    }
                }
                // The copy places the piece on the candidate square, the position filterTargets
                // inspects.
                cloned[list2.get(idx).row][list2.get(idx).col] = cloned[v.row][v.col];
                cloned[v.row][v.col] = null;
                // true means the piece would still threaten a target of the chase in progress.
                if (filterTargets(cloned, colour, list2.get(idx), tmp, skipRule)) {
                    res[list2.get(idx).row][list2.get(idx).col] = 2;
                }
            }
        }
    }

    /**
     * Marks with 3 the face-down squares (getSide 1) the piece on v reaches. res is not cleared,
     * so all other marks stay.
     */
    public static void markAttacks(Piece[][] b, Square v, int[][] res, boolean skipRule) {
        // v must hold a piece, as in markMoves.
        Piece p = b[v.row][v.col];
        if (p.getRank() == 1) {
            ArrayList<Square> nn = new ArrayList<Square>(3);
            // Face-down pieces two pieces away, which a rank-1 piece attacks by jumping.
            collectLineAdjacent(nn, b, v, 1, 0, 0);
            for (int idx = 0; idx < nn.size(); idx++) {
                res[nn.get(idx).row][nn.get(idx).col] = 3;
            }
        } else {
            ArrayList<Square> nb = new ArrayList<Square>(4);
            // Face-down orthogonal neighbours, for every other rank, with no rank test.
            collectAdjacent(nb, b, v, 1, 0, 0);
            for (int idx = 0; idx < nb.size(); idx++) {
                res[nb.get(idx).row][nb.get(idx).col] = 3;
            }
        }
        if (skipRule && p.getRank() == 3) {
            ArrayList<Square> tmp = new ArrayList<Square>(3);
            // Face-down pieces across a gap, for rank 3 under the skip rule.
            collectSkipAdjacent(tmp, b, v, 1, 0, 0);
            for (int idx = 0; idx < tmp.size(); idx++) {
                res[tmp.get(idx).row][tmp.get(idx).col] = 3;
            }
        }
    }

    /**
     * Orthogonal neighbours only. The same square, or a diagonal one, gives false.
     */
    public static boolean isAdjacent(Square a, Square b) {
        boolean touching = false;
        // Example: (1,2) and (1,3) give true. (1,2) and (2,3) give false, since neither the row
        // nor the column matches.
        if (a.row == b.row) {
            if (a.col + 1 == b.col || a.col - 1 == b.col) {
                touching = true;
            }
        } else if (a.col == b.col) {
            if (a.row + 1 == b.row || a.row - 1 == b.row) {
                touching = true;
            }
        }
        return touching;
    }

    /**
     * Collects getOwner values of opposing face-up pieces the piece on v could take. For rank 1
     * these are pieces in line two pieces away. For other ranks they are orthogonal neighbours
     * that compareRank places strictly below, plus skip targets for rank 3 when skipRule is set.
     */
    public static boolean filterTargets(Piece[][] b, int colour, Square v, ArrayList<Integer> list, boolean skipRule) {
        boolean changed = false;
        // Owners of the pieces reachable from v, collected before list is touched.
        ArrayList<Integer> tmp = new ArrayList<Integer>(4);
        Piece p = b[v.row][v.col];
        if (p.getRank() == 1) {
            ArrayList<Square> nn = new ArrayList<Square>(3);
            collectLineAdjacent(nn, b, v, 0, colour, 0);
            for (int idx = 0; idx < nn.size(); idx++) {
                // Rank 1 collects every opposing face-up piece in jump range, whatever its rank.
                tmp.add(b[nn.get(idx).row][nn.get(idx).col].getOwner());
            }
        } else {
            ArrayList<Square> nb = new ArrayList<Square>(4);
            collectAdjacent(nb, b, v, 0, colour, 0);
            for (int idx = 0; idx < nb.size(); idx++) {
                Piece curr = b[nb.get(idx).row][nb.get(idx).col];
                // Strictly below, unlike markMoves, which also marks level targets as captures.
                if (curr.compareRank(p) < 0) {
                    tmp.add(curr.getOwner());
                }
            }
        }
        if (skipRule && p.getRank() == 3) {
            ArrayList<Square> tmp2 = new ArrayList<Square>(3);
            collectSkipAdjacent(tmp2, b, v, 0, colour, 0);
            for (int idx = 0; idx < tmp2.size(); idx++) {
                tmp.add(b[tmp2.get(idx).row][tmp2.get(idx).col].getOwner());
            }
        }
        // If list was empty it takes these owners and false is returned. Otherwise list becomes
        // its intersection with them, and true is returned only when that intersection is
        // non-empty. The caller's list is always rewritten.
        if (list.isEmpty()) {
            list.clear();
            list.addAll(tmp);
        } else if (!tmp.isEmpty()) {
            // Example: list [5, 7] with owners [7, 9] leaves [7] and returns true. Owners [9]
            // empty the list and return false. An empty list with owners [7] becomes [7] and
            // returns false.
            ArrayList<Integer> tmp2 = new ArrayList<Integer>(4);
            for (int m = 0; m < list.size(); ++m) {
                for (int n = 0; n < tmp.size(); ++n) {
                    // equals compares Integer values; == would compare references and can fail
                    // outside the small cached range.
                    if (list.get(m).equals(tmp.get(n))) {
                        tmp2.add(list.get(m));
                        break;
                    }
                }
            }
            if (!tmp2.isEmpty()) {
                list.clear();
                list.addAll(tmp2);
                changed = true;
            } else {
                list.clear();
            }
        } else {
            list.clear();
        }
        return changed;
    }

    /**
     * Returns false if an opposing face-up piece could take the piece from the origin square once
     * it stands on v. flag 2 counts orthogonal non-rank-1 neighbours that compareRank places level
     * or above, flag 1 counts only those strictly above, and any other flag skips this test.
     * Rank-1 pieces two pieces away along a line always count, and with kind so do rank-3 pieces
     * across a gap.
     */
    private static boolean canMoveSafely(Piece[][] b, Square v, Square fix, int type, int flag, boolean cond,
                                         boolean kind) {
        ArrayList<Square> nb = new ArrayList<Square>(4);
        // Opposing face-up orthogonal neighbours of v, read on the original board. Each is
        // compared with the piece on fix, the piece that will stand on v.
        collectAdjacent(nb, b, v, 0, type, 0);
        for (int idx = 0; idx < nb.size(); idx++) {
            switch (flag) {
                case 1:
                    if ((b[nb.get(idx).row][nb.get(idx).col].getRank() != 1)
                            && (b[nb.get(idx).row][nb.get(idx).col].compareRank(b[fix.row][fix.col]) > 0)) {
                        return false;
                    }
                    break;
                case 2:
                    if ((b[nb.get(idx).row][nb.get(idx).col].getRank() != 1)
                            && (b[nb.get(idx).row][nb.get(idx).col].compareRank(b[fix.row][fix.col]) >= 0)) {
                        return false;
                    }
                    break;
                case 3:
                default:
                    // flag 3 and any other value skip the test, so only the line and skip scans
                    // below apply.
                    continue;
            }
        }
        ArrayList<Square> nn = new ArrayList<Square>(3);
        // Example: a piece steps from (1,3) to (1,2), with an opposing rank-1 piece on (1,5) and
        // (1,4) empty. On the original board the scan right from (1,2) jumps (1,3) and finds
        // (1,5). With the origin cleared, (1,5) is the first piece met, so it is no threat.
        if (cond) {
            Piece[][] b2 = new Piece[4][8];
            for (int m = 0; m < 4; ++m) {
                for (int n = 0; n < 8; ++n) {
                    b2[m][n] = b[m][n];
                }
            }
            // With cond, the origin is emptied before the line scans, because after the move it no
            // longer acts as the jumped piece or blocks a gap. The rank checks still read the
            // original board, where the found squares hold the same pieces.
            b2[fix.row][fix.col] = null;
            collectLineAdjacent(nn, b2, v, 0, type, 0);
        } else {
            collectLineAdjacent(nn, b, v, 0, type, 0);
        }
        for (int idx = 0; idx < nn.size(); idx++) {
            if (b[nn.get(idx).row][nn.get(idx).col].getRank() == 1) {
                return false;
            }
        }
        // kind carries the skip rule, so rank-3 threats across a gap count only then.
        if (kind) {
            ArrayList<Square> nr = new ArrayList<Square>(3);
            if (cond) {
                Piece[][] b2 = new Piece[4][8];
                for (int m = 0; m < 4; ++m) {
                    for (int n = 0; n < 8; ++n) {
                        b2[m][n] = b[m][n];
                    }
                }
                // The origin is cleared again for the gap scan, because an emptied origin can open
                // a gap toward a rank-3 piece beyond it.
                b2[fix.row][fix.col] = null;
                collectSkipAdjacent(nr, b2, v, 0, type, 0);
            } else {
                collectSkipAdjacent(nr, b, v, 0, type, 0);
            }
            for (int idx = 0; idx < nr.size(); idx++) {
                if (b[nr.get(idx).row][nr.get(idx).col].getRank() == 3) {
                    return false;
                }
            }
            return true;
        } else {
            return true;
        }
    }

    // In each direction, the second piece along the line (jumping over exactly one piece).
    private static void addLineNeighbors(ArrayList<PieceOption> neighbors, Piece[][] b, Square val) {
        // Needs at least two squares above: one piece to jump and one beyond it. seenPiece is
        // static and reset before each direction, so calls must never run at the same time.
        if (val.row > 1) {
            // Directions run up, left, down, right, so results come back in that order.
            seenPiece = false;
            // Example: from (3,2), with (2,2) empty and pieces on (1,2) and (0,2), the scan passes
            // (1,2) and adds (0,2). Empty squares on either side of the jumped piece do not
            // matter.
            for (int n = val.row - 1; n >= 0; --n) {
                if (b[n][val.col] != null) {
                    if (seenPiece) {
                        PieceOption elm = new PieceOption();
                        elm.config.row = n;
                        elm.config.col = val.col;
                        neighbors.add(elm);
                        break;
                    } else {
                        seenPiece = true;
                    }
                }
            }
        }
        if (val.col > 1) {
            seenPiece = false;
            for (int n = val.col - 1; n >= 0; --n) {
                if (b[val.row][n] != null) {
                    if (seenPiece) {
                        PieceOption elm = new PieceOption();
                        elm.config.row = val.row;
                        elm.config.col = n;
                        neighbors.add(elm);
                        break;
                    } else {
                        seenPiece = true;
                    }
                }
            }
        }
        // row < 2 leaves at least two squares below on the 4-row board, and col < 6 does the same
        // on the 8-column board.
        if (val.row < 2) {
            seenPiece = false;
            for (int n = val.row + 1; n < 4; ++n) {
                if (b[n][val.col] != null) {
                    if (seenPiece) {
                        PieceOption elm = new PieceOption();
                        elm.config.row = n;
                        elm.config.col = val.col;
                        neighbors.add(elm);
                        break;
                    } else {
                        seenPiece = true;
                    }
                }
            }
        }
        if (val.col < 6) {
            seenPiece = false;
            for (int n = val.col + 1; n < 8; ++n) {
                if (b[val.row][n] != null) {
                    if (seenPiece) {
                        PieceOption elm = new PieceOption();
                        elm.config.row = val.row;
                        elm.config.col = n;
                        neighbors.add(elm);
                        break;
                    } else {
                        seenPiece = true;
                    }
                }
            }
        }
    }

    /**
     * Same filtering as collectAdjacent, but over addLineNeighbors results. mode takes the role of
     * type and aiOrientation the role of mode.
     */
    private static void collectLineAdjacent(ArrayList<Square> list, Piece[][] board, Square value, int mode, int orientation,
                                            int aiOrientation) {
        ArrayList<PieceOption> neighbors = new ArrayList<PieceOption>(3);
        // addLineNeighbors adds only occupied squares, so every candidate here holds a piece.
        addLineNeighbors(neighbors, board, value);
        for (int idx = 0; idx < neighbors.size(); idx++) {
            Piece curr = board[neighbors.get(idx).config.row][neighbors.get(idx).config.col];
            if (curr != null && curr.getSide() == mode) {
                // With mode 1 the category is ignored, as in collectAdjacent.
                if (mode == 1) {
                    list.add(neighbors.get(idx).config);
                } else {
                    switch (aiOrientation) {
                        case 0:
                            if (curr.getCategory() != orientation) {
                                list.add(neighbors.get(idx).config);
                            }
                            break;
                        case 1:
                            if (curr.getCategory() == orientation) {
                                list.add(neighbors.get(idx).config);
                            }
                            break;
                        case 2:
                            list.add(neighbors.get(idx).config);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    // In each direction, the first piece, provided at least one empty square lies before it.
    private static void addSkipNeighbors(ArrayList<PieceOption> neighbors, Piece[][] b, Square val) {
        // Needs at least two squares in that direction, one empty and one holding a piece. The
        // first piece met ends the scan, whether or not it is added.
        if (val.row > 1) {
            // Directions run up, left, down, right, as in addLineNeighbors.
            seenPieceAlt = false;
            for (int n = val.row - 1; n >= 0; --n) {
                if (b[n][val.col] != null) {
                    if (seenPieceAlt) {
                        PieceOption elm = new PieceOption();
                        elm.config.row = n;
                        elm.config.col = val.col;
                        neighbors.add(elm);
                    }
                    break;
                } else {
                    // The flag is never cleared within a scan, because the loop ends at the first
                    // piece it meets.
                    seenPieceAlt = true;
                }
            }
        }
        if (val.col > 1) {
            // Example: scanning left from (0,5), (0,4) empty then a piece on (0,3) adds (0,3); a
            // piece already on (0,4) stops the scan with nothing added.
            seenPieceAlt = false;
            for (int n = val.col - 1; n >= 0; --n) {
                if (b[val.row][n] != null) {
                    if (seenPieceAlt) {
                        PieceOption elm = new PieceOption();
                        elm.config.row = val.row;
                        elm.config.col = n;
                        neighbors.add(elm);
                    }
                    break;
                } else {
                    seenPieceAlt = true;
                }
            }
        }
        if (val.row < 2) {
            seenPieceAlt = false;
            for (int n = val.row + 1; n < 4; ++n) {
                if (b[n][val.col] != null) {
                    if (seenPieceAlt) {
                        PieceOption elm = new PieceOption();
                        elm.config.row = n;
                        elm.config.col = val.col;
                        neighbors.add(elm);
                    }
                    break;
                } else {
                    seenPieceAlt = true;
                }
            }
        }
        if (val.col < 6) {
            seenPieceAlt = false;
            for (int n = val.col + 1; n < 8; ++n) {
                if (b[val.row][n] != null) {
                    if (seenPieceAlt) {
                        PieceOption elm = new PieceOption();
                        elm.config.row = val.row;
                        elm.config.col = n;
                        neighbors.add(elm);
                    }
                    break;
                } else {
                    seenPieceAlt = true;
                }
            }
        }
    }

    /**
     * Same filtering as collectLineAdjacent, but over addSkipNeighbors results.
     */
    private static void collectSkipAdjacent(ArrayList<Square> list, Piece[][] board, Square value, int mode, int orientation,
                                            int aiOrientation) {
        ArrayList<PieceOption> neighbors = new ArrayList<PieceOption>(3);
        // Every candidate holds a piece, since addSkipNeighbors adds only occupied squares.
        addSkipNeighbors(neighbors, board, value);
        for (int idx = 0; idx < neighbors.size(); idx++) {
            Piece curr = board[neighbors.get(idx).config.row][neighbors.get(idx).config.col];
            if (curr != null && curr.getSide() == mode) {
                if (mode == 1) {
                    list.add(neighbors.get(idx).config);
                } else {
                    switch (aiOrientation) {
                        case 0:
                            if (curr.getCategory() != orientation) {
                                list.add(neighbors.get(idx).config);
                            }
                            break;
                        case 1:
                            if (curr.getCategory() == orientation) {
                                list.add(neighbors.get(idx).config);
                            }
                            break;
                        case 2:
                            list.add(neighbors.get(idx).config);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Keeps only the empty orthogonal neighbours of value.
     */
    private static void collectEmptyNeighbors(ArrayList<Square> list, Piece[][] board, Square value) {
        // Results keep the addNeighbors order, so escapes, retreats and the chase check in
        // markMoves try squares up, left, down, right.
        ArrayList<PieceOption> neighbors = new ArrayList<PieceOption>(4);
        addNeighbors(neighbors, board, value);
        for (int idx = 0; idx < neighbors.size(); idx++) {
            if (board[neighbors.get(idx).config.row][neighbors.get(idx).config.col] == null) {
                list.add(neighbors.get(idx).config);
            }
        }
    }
}
