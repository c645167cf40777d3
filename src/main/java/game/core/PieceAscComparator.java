/*
 * Orders pieces ascending by rank alone, without the rank 6 against rank 0 exception in
 * Piece.compareRank; a non-Piece argument fails with ClassCastException.
 */
package game.core;

import java.util.Comparator;

/**
 * 升序進行棋子對比的比較器
 *
 */
public class PieceAscComparator implements Comparator{

    /**
     * 依 rank 比較兩個棋子
     */
    public int compareByRank(Piece o1, Piece o2) {

        if (o1.rank > o2.rank) return 1;

        if (o1.rank < o2.rank) return -1;

        return 0;
    }

    /**
     * 將物件轉成棋子後依 rank 比較
     */
    @Override
    public int compare(Object o1, Object o2) {
        return compareByRank((Piece) o1, (Piece) o2);
    }

}
