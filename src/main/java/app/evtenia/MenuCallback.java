/*
 * Listener that, when a scene node finishes, queues one sequence on the view's scene: a
 * FadeAnimation built with 0, 300 and false, and then a callback animation that runs a
 * MenuFadeCallback tied to this listener.
 */
package app.evtenia;

import java.util.ArrayList;

import sprite.Animation;
import sprite.CallbackAnimation;
import sprite.FadeAnimation;
import sprite.Listener;
import sprite.SceneNode;
import sprite.SequenceAnimation;

class MenuCallback implements Listener {
    MenuCallback(EvteNiaView owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(SceneNode sender) {
        ArrayList<Animation> seq = new ArrayList<>(2);
        seq.add(new FadeAnimation(0, 300, false));
        seq.add(new CallbackAnimation(new MenuFadeCallback(this)));
        owner.scene.addAnimation(new SequenceAnimation(seq));
    }

    final EvteNiaView owner;
}
