/*
 * Checks Piece rank comparison, the round trip of its three-character code, and the dealing of 32
 * pieces.
 */
package game.core;

import static org.junit.Assert.*;

import java.util.ArrayList;
import org.junit.Test;

public class PieceTest {

    @Test public void soldierTakesGeneralButNotTheOtherWay() {
        Piece soldier = new Piece("0"), general = new Piece("6");
        // a piece p may take q when q.compareRank(p) <= 0 (MoveSearch)
        assertTrue(general.compareRank(soldier) <= 0);
        // By the rule above, the general may not take the soldier.
        assertFalse(soldier.compareRank(general) <= 0);
        // By the same rule, piece "1" may take the soldier.
        assertTrue(soldier.compareRank(new Piece("1")) <= 0);
    }

    @Test public void wireCodeRoundTrip() {
        Piece p = new Piece();
        p.setOwner(3); p.setSide(1); p.setCategory(1); p.setRank(6);
        assertEquals("854", p.toCode());
        Piece q = new Piece(p.toCode());
        assertEquals(3, q.getOwner());
        assertEquals(1, q.getSide());
        // After the round trip, the decoded piece equals the original, not just in owner and side.
        assertEquals(p, q);
    }

    @Test public void setUpDealsSixteenOfEachColourFaceDown() {
        ArrayList<Piece> pieces = new ArrayList<Piece>();
        for (int i = 0; i < 32; i++) pieces.add(new Piece());
        // setUpPieces sets side 1 on every piece, and category splits them 16 and 16.
        Piece.setUpPieces(pieces, 1);
        int[] colours = new int[2];
        for (Piece p : pieces) {
            assertEquals(1, p.getSide());
            colours[p.getCategory()]++;
        }
        assertArrayEquals(new int[] {16, 16}, colours);
    }
}
