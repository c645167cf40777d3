/*
 * Runnable posted by MyCardMenuListener that plays the click sound, then has the MyCard activity
 * show its options menu.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MyCardMenuTask implements Runnable {

    final MyCardMenuListener owner;

    MyCardMenuTask(MyCardMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.showOptionsMenu();
    }

}
