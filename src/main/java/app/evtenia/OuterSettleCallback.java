package app.evtenia;

import sprite.ButtonListener;
import sprite.Touchable;

class OuterSettleCallback implements ButtonListener {
    OuterSettleCallback(EvteNiaView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(Touchable sender) {
        // Posts the work instead of calling nextRound inside the click.
        owner.uiHandler.post(new SettleTask(this));
    }

    final EvteNiaView owner;
}
