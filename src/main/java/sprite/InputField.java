/*
 * A TextInput edited through a popup: each tap builds a fresh AlertDialog holding an EditText
 * prefilled with the current text and, when choices are given, a Spinner whose picks are copied
 * into the EditText. The helper listeners share the input, spinner and choices fields:
 * OkClickListener stores the trimmed entry and notifies only on change, while CancelButtonListener
 * and DialogCancelListener report a cancelled edit. The dialog window gets the configured width
 * after it is shown.
 */
package sprite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

public class InputField extends TextInput {

    private Context context = null;
    /**
     * Package-visible so the helper listeners can read them; onTapped fills input and spinner for
     * each dialog and OkClickListener sets both back to null.
     */
    EditText input = null;
    Spinner spinner = null;
    String[] choices = null;
    /**
     * Dialog window width in pixels, 960 unless setWidth changes it; the height always wraps the
     * content.
     */
    private int width = 960;
    private String okLabel = "OK", cancelLabel = "Cancel";

    public InputField(final Context context, final Rect bounds) {
        this(context, bounds, null);
    }

    public InputField(final Context context, final Rect bounds, final String[] choices) {
        super(bounds);
        this.context = context;
        this.choices = choices;
    }

    public void setWidth(final int screenWidth) {
        this.width = screenWidth;
    }

    @Override
    protected void onTapped() {

        input = new EditText(context);
        input.setHint(getHint());
        input.setText(getText());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Masked fields add the password variation to the text class so the entry is hidden.
        if (isMasked())
            input.setInputType(input.getInputType() | InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        ScrollView sv = new ScrollView(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        sv.setLayoutParams(lp);

        LinearLayout layout = new LinearLayout(context);
        sv.addView(layout, lp);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(input, lp);

        // A null or empty choices array gives a text-only dialog without a spinner.
        if (this.choices != null && this.choices.length > 0) {

            final SpinnerSelectionListener listener = new SpinnerSelectionListener(this);
            // The same listener goes to the spinner's constructor for repeated picks and is set
            // below for normal ones.
            this.spinner = new SelectableSpinner(this, context, listener);

            layout.addView(this.spinner, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            @SuppressWarnings({ "unchecked", "rawtypes" })
            ArrayAdapter ad = new ArrayAdapter(context, android.R.layout.simple_list_item_1,
                    this.choices);
            ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.spinner.setAdapter(ad);
            // Starting non-focusable lets SpinnerSelectionListener skip the first selection event,
            // so opening the dialog does not overwrite the current text.
            this.spinner.setFocusable(false);
            this.spinner.setOnItemSelectedListener(listener);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getHint());
        builder.setView(sv);
        builder.setPositiveButton(this.okLabel, new OkClickListener(this));
        builder.setNegativeButton(this.cancelLabel, new CancelButtonListener(this));
        builder.setOnCancelListener(new DialogCancelListener(this));

        Dialog alert = builder.create();
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

        windowParams.copyFrom(alert.getWindow().getAttributes());
        windowParams.width = this.width;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        try {
            // The simulated tap from ShowListener is added only to dialogs without a spinner.
            if (this.spinner == null)
                alert.setOnShowListener(new ShowListener(this));
            // An exception from show is swallowed, and the window attributes below are still
            // applied.
            alert.show();
        } catch (Exception e) {
            // ignored
        }

        alert.getWindow().setAttributes(windowParams);
    }
}
