package app.evtenia;

/**
 * One neighbour square found by MoveSearch's neighbour scans (config); enabled is never read.
 */
public class PieceOption {
   public Square config = new Square();
   public boolean enabled = false;
}
