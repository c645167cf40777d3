/*
 * Runnable that shows the Xa_slc error dialog for the stored code, with no extra data.
 */
package com.fenraria.nex.nexdarkchess;

class ShowMessageRunnable implements Runnable
{
	final Xa_slc k;
	private final int code;

	ShowMessageRunnable(Xa_slc newXEntryActivity, int newcode)
	{
		k = newXEntryActivity;
		code = newcode;
	}

	public void run()
	{
		k.showErrorDialog(code, null);
	}
}
