/*
 * Button listener for the record view's menu button: a click schedules a RecordMenuButtonRunnable
 * on the owning view's k handler and returns at once.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

/**
 * Posts the action to k's handler instead of running it inside touch handling.
 */
class RecordMenuButtonListener implements ButtonListener {

	final RecordMenuView v;

	public RecordMenuButtonListener(RecordMenuView owner)
	{
		v = owner;
	}

	@Override
	public void onClick(Touchable sender) 
	{
		v.k.handler.post(new RecordMenuButtonRunnable(this));
	}
}
