/*
 * Copies the chosen entry of the InputField's choices into its EditText, except on the first
 * selection event, which only makes the spinner focusable.
 */
package sprite;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final InputField owner;
    SpinnerSelectionListener(InputField owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {

        // pos indexes choices, the same array the spinner's adapter shows.
        if (!this.owner.spinner.isFocusable())
            this.owner.spinner.setFocusable( true );

        else
            this.owner.input.setText(this.owner.choices[pos]);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
    }
}
