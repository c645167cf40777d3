/*
 * Board coordinate with public row and column that converts to and from one integer code, with the
 * row in the high four bits and the column in the low four.
 */
package app.evtenia;

public class Square {
    public Square() {
        reset();
    }

    public Square(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public Square(Square other) {
        copyFrom(other);
    }

    /**
     * Parses a decimal code; 255 gives row 255 and col 255, while 35 (0x23) gives row 2, col 3.
     */
    public Square(String code) {
        int value = Integer.valueOf(code);
        if (value == 255) {
            row = 255;
            col = 255;
        } else {
            row = value >> 4 & 0xF;
            col = value & 0xF;
        }
    }

    public int row;
    public int col;

    public void reset() {
        row = 0;
        col = 0;
    }

    public void set(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public void copyFrom(Square other) {
        row = other.row;
        col = other.col;
    }

    /**
     * Encodes row and column into one protocol value.
     */
    public String toCode() {
        // Row 2, col 3 gives 2<<4|3 = 35; only rows and columns below 16 decode back unchanged.
        return String.valueOf(row << 4 | col);
    }

    @Override
    public boolean equals(Object other) {
        boolean equals = false;

        if (other instanceof Square) {
            Square swap = (Square) other;
            if (row == swap.row && col == swap.col) {
                equals = true;
            }
        }

        return equals;
    }
}
