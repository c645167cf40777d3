package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

/**
 * Posts the action to k's handler instead of running it inside touch handling.
 */
class TitleMenuButtonListener implements ButtonListener {

	final TitleMenuView2 v;

	public TitleMenuButtonListener(TitleMenuView2 owner)
	{
		v = owner;
	}

	@Override
	public void onClick(Touchable sender) 
	{
		v.k.handler.post(new TitleMenuButtonRunnable(this));
	}
}
