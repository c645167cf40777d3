package com.fenraria.nex.nexdarkchess;

import com.fenraria.nex.NexApp;

class CustomButtonRunnable implements Runnable {
    final CustomButtonListener owner;

    CustomButtonRunnable(CustomButtonListener listener) {
        super();
        owner = listener;
    }

    @Override
    public void run() {
        NexApp.onButtonClick();
        Xa_mp.pickIcon(owner.owner.activity, 100);
    }
}
