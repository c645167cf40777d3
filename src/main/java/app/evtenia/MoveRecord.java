package app.evtenia;

/**
 * Start and end squares of one move, together with its index.
 */
public class MoveRecord {
   public Square start = new Square();
   public Square end = new Square();
   public int moveIndex = 0;
}
