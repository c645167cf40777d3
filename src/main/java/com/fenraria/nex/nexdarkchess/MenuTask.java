/*
 * Runnable posted by MenuListener that plays the click sound, then has the checkout activity show
 * its options menu.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MenuTask implements Runnable {

    final MenuListener owner;

    MenuTask(MenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.showOptionsMenu();
    }

}
