package app.evtenia;

/**
 * Start and end squares of one move, together with its score.
 */
public class MoveRecord {
   public Square start = new Square();
   public Square end = new Square();
   public int score = 0;
}
