/*
 * Once the node's current animation completes, appends a fade followed by PieceFadeEnd to
 * pieceNodes[index]. The sequence makes the node disappear only after its fade has run.
 */
package app.evtenia;

import java.util.ArrayList;

import sprite.Animation;
import sprite.CallbackAnimation;
import sprite.FadeAnimation;
import sprite.Listener;
import sprite.SceneNode;
import sprite.SequenceAnimation;

class PieceFadeStarter implements Listener {
   final EvteNiaView owner;
   private final int index;

   PieceFadeStarter(EvteNiaView owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   @Override
   public void onComplete(SceneNode node) {
      ArrayList<Animation> animations = new ArrayList<>(2);
      animations.add(new FadeAnimation(0, 200, true));
      animations.add(new CallbackAnimation(new PieceFadeEnd(this, this.index)));
      this.owner.pieceNodes[this.index].addAnimation(new SequenceAnimation(animations));
   }
}
