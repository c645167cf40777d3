/*
 * Menu button of RankingMenuView. The touch callback posts a RankingMenuButtonRunnable to the
 * Xa_sglrk handler instead of acting directly.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

class RankingMenuButtonListener implements ButtonListener {

	final RankingMenuView v;

	public RankingMenuButtonListener(RankingMenuView owner)
	{
		v = owner;
	}

	@Override
	public void onClick(Touchable sender) 
	{
		v.k.handler.post(new RankingMenuButtonRunnable(this));
	}
}
