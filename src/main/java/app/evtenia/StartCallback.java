/*
 * Listener that, when a scene node finishes, starts the game on the view and then clears
 * NexApp.busy.
 */
package app.evtenia;

import com.fenraria.nex.NexApp;

import sprite.Listener;
import sprite.SceneNode;

class StartCallback implements Listener {
    StartCallback(EvteNiaView owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete(SceneNode sender) {
        owner.startGame();
        NexApp.busy = false;
    }

    final EvteNiaView owner;
}
