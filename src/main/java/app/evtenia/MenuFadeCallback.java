/*
 * Listener run when an animation ends. It puts the scene back to full alpha, then posts the
 * activity a leave request: 1013 for a local game, 1012 otherwise.
 */
package app.evtenia;

import sprite.Listener;
import sprite.SceneNode;

/**
 * Runs after MenuCallback has faded the board out: asks the activity to leave the game (single
 * play 1013, the exit dialog; online 1012, back to the lobby). The board shows again, for a player
 * who cancels the dialog.
 */
class MenuFadeCallback implements Listener {
    MenuFadeCallback(MenuCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(SceneNode sender) {
        EvteNiaView view = outer.owner;
        view.scene.setAlpha(255, false);
        EvteNiaView.postMessage(view, view.local ? 1013 : 1012, 0, 0, null);
    }

    final MenuCallback outer;
}
