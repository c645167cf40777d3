/*
 * Menu button on the web page view: a click posts a WebMenuButtonRunnable to the Xa_n activity's
 * handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class WebMenuButtonListener implements ButtonListener {
    final WebPageView owner;

    WebMenuButtonListener(WebPageView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new WebMenuButtonRunnable(this));
    }
}
