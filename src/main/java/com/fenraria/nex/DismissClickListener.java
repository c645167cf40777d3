/*
 * Dialog button handler that dismisses the clicked dialog and does nothing else.
 */
package com.fenraria.nex;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
