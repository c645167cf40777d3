/*
 * Checks under Robolectric that releasing a touch inside the field's rectangle returns true, shows
 * an alert dialog and puts the field's current text into its input view.
 */
package sprite;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.MotionEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InputFieldTest {

    @Test public void tapOpensTheEditor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InputField field = new InputField(activity, new Rect(0, 0, 300, 60));
        field.setText("guest");
        // The identity matrix leaves any point it maps unchanged, so (10, 10) stays within the 300
        // by 60 rectangle.
        assertTrue(field.handleTouch(10, 10, MotionEvent.ACTION_UP, new Matrix()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("guest", field.input.getText().toString());
    }
}
