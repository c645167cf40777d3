/*
 * A Spinner that keeps its own reference to the selection listener so setSelection can call it
 * directly, passing null parent and view and id 0.
 */
package sprite;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.Spinner;

class SelectableSpinner extends Spinner {
    final InputField owner;
    private final AdapterView.OnItemSelectedListener listener;
    SelectableSpinner(InputField owner, Context context, AdapterView.OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.owner = owner;
    }

    // reselecting the current item still notifies the listener
    @Override
    public void setSelection(final int pos) {

        // same must be read before super.setSelection, since afterwards the positions always
        // match.
        final boolean same = pos == getSelectedItemPosition();
        super.setSelection(pos);

        if (same)
        	this.listener.onItemSelected(null, null, pos, 0);
    }
}
