/*
 * Dialog button listener whose onClick does nothing; it keeps its Xa_lg owner but never uses it.
 */
package com.fenraria.nex.nexdarkchess;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener
{
    final Xa_lg owner;
    
    NoOpClickListener(final Xa_lg o) {
        super();
        this.owner = o;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
