package app.evtenia;

/**
 * Holder for one square setting and whether it is enabled.
 */
public class PieceOption {
   public Square config = new Square();
   public boolean enabled = false;
}
