/*
 * Plays the click sound, then opens the options menu on the AvatarActivity, reached through the
 * listener's RoleSelectView.
 */
package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class MenuButtonRunnable2 implements Runnable {
    final MenuButtonListener3 owner;

    MenuButtonRunnable2(MenuButtonListener3 listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.playClickSound();
        owner.owner.activity.showOptionsMenu();
    }
}
