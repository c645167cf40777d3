/*
 * Button listener for the record view's back button: a click only schedules a
 * RecordBackButtonRunnable on the owning view's k handler.
 */
package com.fenraria.nex.nexdarkchess;

import sprite.ButtonListener;
import sprite.Touchable;

/**
 * Posts the action to k's handler instead of running it inside touch handling.
 */
class RecordBackButtonListener implements ButtonListener {

	final RecordMenuView v;

	public RecordBackButtonListener(RecordMenuView owner)
	{
		v = owner;
	}

	@Override
	public void onClick(Touchable sender) 
	{
		v.k.handler.post(new RecordBackButtonRunnable(this));
	}
}
