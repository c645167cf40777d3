package sprite;

import android.content.DialogInterface;

class ListItemClickListener implements DialogInterface.OnClickListener {
    final NumberSetting owner;
    ListItemClickListener(NumberSetting owner) {
        this.owner = owner;
    }

    /**
     * position indexes the same array, so select accepts it. notifyTextChanged runs even when the
     * same entry is picked again.
     */
    public void onClick(final DialogInterface dialog, final int position) {

        dialog.dismiss();
        this.owner.select(position);
        this.owner.notifyTextChanged();
    }
}
