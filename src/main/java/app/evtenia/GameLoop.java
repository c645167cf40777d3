/*
 * Background loop that, while NexApp.running stays true, calls the view's update, prints the stack
 * trace of any exception it throws, and then sleeps 30 ms before the next pass.
 */
package app.evtenia;

import com.fenraria.nex.NexApp;

class GameLoop implements Runnable {
    GameLoop(EvteNiaView view) {
        this.owner = view;
    }

    @Override
    public void run() {
        while (NexApp.running) {
            try {
                // Holding owner.lock keeps update from overlapping any other block synchronized on
                // that object.
                synchronized (owner.lock) {
                    owner.update();
                }
            } catch (Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }

            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
    }

    final EvteNiaView owner;
}
