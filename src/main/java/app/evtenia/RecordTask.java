/*
 * Runnable that, when run, sends the payload given at construction through NexApp.sendMessage with
 * NexApp.gameBannerFrequency.
 */
package app.evtenia;

import com.fenraria.nex.NexApp;

class RecordTask implements Runnable {
    private final String payload;

    RecordTask(EvteNiaView view, String payload) {
        this.owner = view;
        this.payload = payload;
    }

    @Override
    public void run() {
        NexApp.sendMessage(NexApp.gameBannerFrequency, payload);
    }

    final EvteNiaView owner;
}
