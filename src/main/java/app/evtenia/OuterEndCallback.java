package app.evtenia;

import sprite.ButtonListener;
import sprite.Touchable;

class OuterEndCallback implements ButtonListener {
    OuterEndCallback(EvteNiaView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Touchable sender) {
        // Posts the work instead of calling leaveGame inside the click.
        owner.uiHandler.post(new EndTask(this));
    }

    final EvteNiaView owner;
}
