/*
 * Orders pieces by rank from high to low, the reverse of PieceAscComparator, and ignores the rank
 * 6 against rank 0 exception in Piece.compareRank.
 */
package game.core;

import java.util.Comparator;

/**
 * 降序進行棋子對比的比較器
 *
 */
public class PieceDescComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        return compareByRankDesc((Piece) o1, (Piece) o2);
    }

    /**
     * 依 rank 由大到小比較兩個棋子
     */
    public int compareByRankDesc(Piece o1, Piece o2) {

        if (o1.rank > o2.rank) return -1;

        if (o1.rank < o2.rank) return 1;

        return 0;
    }

}
