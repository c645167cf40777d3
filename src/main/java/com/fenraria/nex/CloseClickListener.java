/*
 * Dialog button handler that only dismisses the dialog it belongs to.
 */
package com.fenraria.nex;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(final DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
