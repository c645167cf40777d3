/*
 * A TextInput whose text is picked from a fixed string array: a tap opens a list dialog of those
 * entries, ListItemClickListener selects the tapped position and notifies, and ListCancelListener
 * reports a cancel.
 */
package sprite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.WindowManager;

public class NumberSetting extends TextInput {

    private Context context = null;
    private String[] items = null;
    private int selectedIndex = 0, width = 960;

    public NumberSetting(final Context context, final Rect bounds, final String[] items) {
        this(context, bounds, items, 0);
    }

    public NumberSetting(final Context context, final Rect bounds, final String[] items, final int selectedIndex) {

        super(bounds);

        this.context = context;
        this.items = items;
        // items must be non-null because select reads its length; an out-of-range start index
        // leaves selectedIndex 0 and the text untouched.
        select(selectedIndex);
    }

    public void select(final int index) {

        // Indexes outside 0 to length-1, such as -1, are ignored and keep the previous selection
        // and text.
        if (index >= 0 && index < this.items.length) {
            this.selectedIndex = index;
            setText(this.items[this.selectedIndex]);
        }
    }

    public void setWidth(final int screenWidth) {
        this.width = screenWidth;
    }

    @Override
    protected void onTapped() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getHint());
        builder.setItems(this.items, new ListItemClickListener(this));
        builder.setOnCancelListener(new ListCancelListener(this));

        final Dialog alert = builder.create();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        lp.copyFrom(alert.getWindow().getAttributes());
        // Same 960-pixel default as InputField until setWidth is called.
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        try {
            alert.show();
        } catch (Exception e) {
            // ignored
        }

        alert.getWindow().setAttributes(lp);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }
}
