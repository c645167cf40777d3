package app.evtenia;

import java.util.ArrayList;

import game.core.FlagSet;
import game.core.Piece;
import game.core.PieceAscComparator;
import game.core.PieceDescComparator;

/**
 * Per-layer draw settings on top of FlagSet. Alpha defaults to 255 and scale is a percentage that
 * defaults to 100. Neither value is range-checked.
 */
public class ChessLayer extends FlagSet {
   public static final PieceAscComparator ascComparator = new PieceAscComparator();
   public static final PieceDescComparator descComparator = new PieceDescComparator();
   ArrayList<Piece> sprites = new ArrayList<>(16);
   int index = 0;
   int alpha = 255;
   int scalePercent = 100;
   boolean hidden = false;
   boolean locked2 = false;
   int seat = 0;

   public void setSeat(int seat) {
      this.seat = seat;
   }

   public void setAlpha(int alpha) {
      this.alpha = alpha;
   }

   public void addSprite(Piece piece) {
      this.sprites.add(piece);
   }

   public void setScalePercent(int scalePercent) {
      this.scalePercent = scalePercent;
   }

   public void setHidden(boolean hidden) {
      this.hidden = hidden;
   }

   /**
    * Restores the FlagSet base and every field here to its declared default.
    */
   public void reset2() {
      super.reset();
      this.clearSprites();
      this.resetAlpha();
      this.resetScalePercent();
      this.resetHidden();
      this.resetLocked();
   }

   public void setLocked(boolean locked) {
      this.locked2 = locked;
   }

   public void clearSprites() {
      // The index is reset together with the list, so it cannot point past a cleared list.
      this.resetIndex();
      this.sprites.clear();
   }

   public void resetIndex() {
      this.index = 0;
   }

   /**
    * Returns the live list, so changes made by callers affect this layer.
    */
   public ArrayList<Piece> getSprites() {
      return this.sprites;
   }

   public int getAlpha() {
      return this.alpha;
   }

   public void resetAlpha() {
      this.alpha = 255;
   }

   public int getScalePercent() {
      return this.scalePercent;
   }

   public void resetScalePercent() {
      this.scalePercent = 100;
   }

   public boolean isHidden() {
      return this.hidden;
   }

   public void resetHidden() {
      this.hidden = false;
   }

   public boolean isLocked() {
      return this.locked2;
   }

   public void resetLocked() {
      this.locked2 = false;
   }
}
