/*
 * Last step of a piece's fade: removes the faded node from the scene and nulls its pieceNodes
 * slot, so later code sees the piece as gone.
 */
package app.evtenia;

import sprite.Listener;
import sprite.SceneNode;

class PieceFadeEnd implements Listener {
   final PieceFadeStarter parent;
   private final int index;

   PieceFadeEnd(PieceFadeStarter parent, int index) {
      this.parent = parent;
      this.index = index;
   }

   @Override
   public void onComplete(SceneNode node) {
      this.parent.owner.pieceNodes[this.index].remove();
      this.parent.owner.pieceNodes[this.index] = null;
   }
}
