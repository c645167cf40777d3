/*
 * Holds a chosen move: its type number and its from and to squares.
 */
package app.evtenia;

public class MoveResult {
    public MoveResult() {
    }

    public int moveType = 0;
    public Square from = new Square();
    public Square to = new Square();
}
