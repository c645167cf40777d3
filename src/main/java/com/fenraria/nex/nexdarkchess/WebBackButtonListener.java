/*
 * Back button on the web page view: a click posts a WebBackButtonRunnable to the Xa_n activity's
 * handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class WebBackButtonListener implements ButtonListener {
    final WebPageView owner;

    WebBackButtonListener(WebPageView view) {
        super();
        owner = view;
    }

    @Override
    public void onClick(Touchable touchable) {
        owner.activity.handler.post(new WebBackButtonRunnable(this));
    }
}
