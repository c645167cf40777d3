package app.evtenia;

import java.util.ArrayList;

import game.core.FlagSet;
import game.core.Piece;
import game.core.PieceAscComparator;
import game.core.PieceDescComparator;

/**
 * One seat's state in a round, on top of FlagSet: the pieces it captured, its colour (255 until
 * the round's first flip), its remaining material in percent (starts at 100), whether it accepted
 * a draw, and whether it lost (resigned or forfeited). Neither number is range-checked.
 */
public class ChessLayer extends FlagSet {
   public static final PieceAscComparator ascComparator = new PieceAscComparator();
   public static final PieceDescComparator descComparator = new PieceDescComparator();
   ArrayList<Piece> captured = new ArrayList<>(16);
   int index = 0;
   int colour = 255;
   int material = 100;
   boolean drawAccepted = false;
   boolean lost = false;
   int seat = 0;

   public void setSeat(int seat) {
      this.seat = seat;
   }

   public void setColour(int colour) {
      this.colour = colour;
   }

   public void addCaptured(Piece piece) {
      this.captured.add(piece);
   }

   public void setMaterial(int material) {
      this.material = material;
   }

   public void setDrawAccepted(boolean drawAccepted) {
      this.drawAccepted = drawAccepted;
   }

   /**
    * Restores the FlagSet base and every field here to its declared default.
    */
   public void reset2() {
      super.reset();
      this.clearCaptured();
      this.resetColour();
      this.resetMaterial();
      this.resetDrawAccepted();
      this.resetLost();
   }

   public void setLost(boolean lost) {
      this.lost = lost;
   }

   public void clearCaptured() {
      // The index is reset together with the list, so it cannot point past a cleared list.
      this.resetIndex();
      this.captured.clear();
   }

   public void resetIndex() {
      this.index = 0;
   }

   /**
    * Returns the live list, so changes made by callers affect this layer.
    */
   public ArrayList<Piece> getCaptured() {
      return this.captured;
   }

   public int getColour() {
      return this.colour;
   }

   public void resetColour() {
      this.colour = 255;
   }

   public int getMaterial() {
      return this.material;
   }

   public void resetMaterial() {
      this.material = 100;
   }

   public boolean isDrawAccepted() {
      return this.drawAccepted;
   }

   public void resetDrawAccepted() {
      this.drawAccepted = false;
   }

   public boolean isLost() {
      return this.lost;
   }

   public void resetLost() {
      this.lost = false;
   }
}
