/*
 * Runnable posted by MyCardItemListener that plays the click sound, then passes the item index to
 * the activity.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MyCardItemTask implements Runnable {

    final MyCardItemListener owner;

    private final int index;

    MyCardItemTask(MyCardItemListener owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        // The index is zero-based, so the button drawn from Purchase1Btn.dat sends 0.
        owner.owner.activity.selectCoinAmount(index);
    }

}
