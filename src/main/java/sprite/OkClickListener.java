package sprite;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final InputField owner;
    OkClickListener(InputField owner) {
        this.owner = owner;
    }

    public void onClick(final DialogInterface dialog, final int whichButton) {

        dialog.dismiss();

        // The trimmed text is stored, and notifyTextChanged runs, only when it differs. The dialog
        // view references are dropped afterwards.
        final String s = this.owner.input.getText().toString().trim();

        if (!this.owner.getText().equals(s)) {

            this.owner.setText(s);
            this.owner.notifyTextChanged();
        }
        this.owner.input = null;
        this.owner.spinner = null;
    }
}
