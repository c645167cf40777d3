/*
 * Models a playing piece by owner, side, category and rank, with static tables for names, per-rank
 * counts and per-rank values. setUpPieces assigns all 32 identities to an existing list and
 * shuffles it. toCode and the String constructor pack the four fields into one decimal integer and
 * unpack them again. compareRank orders pieces by rank, with a special case between ranks 6 and 0.
 * equals ignores owner and side.
 */
package game.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * 暗棋棋子
 *
 */

public class Piece implements Comparable {

    public static final String[][] NAMES = {
            {"卒", "包", "馬", "車", "象", "士", "將"},
            {"兵", "炮", "傌", "俥", "相", "仕", "帥"}
    };

    /**
     * The per-rank counts sum to 16, so the two categories give the 32 pieces that setUpPieces
     * fills.
     */
    public static final int[] COUNTS = {5, 2, 2, 2, 2, 2, 1};
    public static final int[] LEVELS = {1, 0, 2, 3, 4, 5, 6};
    /**
     * Row 0 holds the normal values and row 1 the skip-rule values; for example, lookupTable(3,
     * true) gives 10 and lookupTable(3, false) gives 4.
     */
    public static final int[][] TABLE = {
            //   0  1   2  3  4  5  6
            {1, 10, 2, 4, 7, 16, 17},
            {1, 10, 2, 10, 5, 13, 15}
    };

    public int owner; // 內碼
    public int side;
    public int category; // NAMES 的列索引
    public int rank; // 0 ~ 6

    public Piece() {
        this.owner = 0;
        this.side = 1;
        this.category = 2;
        this.rank = 7;
    }

    public Piece(String code) {
        // Inverse of toCode; for example, 834 decodes to owner 3, side 1, category 0 and rank 2. A
        // non-numeric code makes Integer.valueOf throw NumberFormatException.
        int convert = Integer.valueOf(code);
        this.owner = (convert >> 8) & 0xFF;
        this.side = (convert >> 6) & 0x03;
        this.category = (convert >> 4) & 0x03;
        this.rank = (convert) & 0x0F;
    }

    public static int lookupTable(int rank, boolean skipRule) {
        return skipRule ? TABLE[1][rank] : TABLE[0][rank];
    }

    /**
     * 依序設定清單中 32 顆棋子的內碼、side、category 與 rank，
     * 然後打亂清單順序
     *
     * @param pieces
     */
    public static void setUpPieces(ArrayList<Piece> pieces, int side) {

        // 第一層迴圈代表 category（0 或 1）
        for (int j = 0, z = 0; j < 2; j++) {

            // 第二層代表 rank 0~6
            for (int k = 0; k < 7; k++) {

                // 每種 rank 有 COUNTS[k] 顆
                for (int z1 = 0; z1 < COUNTS[k]; z1++, z++) {

                    // z counts across all three loops, so the list must already hold at least 32
                    // pieces; owner becomes the pre-shuffle position 0 to 31, and every piece gets
                    // the same side.
                    pieces.get(z).setOwner(z);
                    pieces.get(z).setSide(side);
                    pieces.get(z).setCategory(j);
                    pieces.get(z).setRank(k);

                }

            }

        }

        // 打亂棋子順序
        Collections.shuffle(pieces);
    }

    public int getOwner() {
        return owner;
    }

    /**
     * Example: a rank 6 piece returns -1 against rank 0 but 1 against rank 3, and equal ranks
     * return 0.
     */
    public int compareRank(Piece piece) {

        // rank 6 對上 rank 0 時視為較小
        if (this.rank == 6 && piece.rank == 0)
            return -1;

        // rank 0 對上 rank 6 時視為較大
        if (this.rank == 0 && piece.rank == 6)
            return 1;

        // 其餘情況依 rank 大小比較
        return (this.rank >= piece.rank) ? ((this.rank > piece.rank) ? 1 : 0) : -1;

    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public int compareTo(Object obj) {
        return compareRank((Piece) obj);
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getValue(int row) {
        // row indexes TABLE rows (1 under the skip rule), so it must be 0 or 1.
        return Piece.TABLE[row][this.rank];
    }

    /**
     * 將棋子屬性編碼成一個整數
     *
     * @return 十進制表示的數字文字
     */
    public String toCode() {
        // Example: owner 3, side 1, category 0 and rank 2 give 768 | 64 | 0 | 2 = 834.
        return String.valueOf((owner & 0xFF) << 8 | (side & 0xFF) << 6 | (category & 0xFF) << 4 | rank & 0xFF);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Piece) {
            Piece piece = (Piece) obj;
            // Owner and side are not compared, so two pieces count as equal whenever their
            // category and rank match.
            return category == piece.category && rank == piece.rank;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "[%s]", Piece.NAMES[category][rank]);
    }

}
