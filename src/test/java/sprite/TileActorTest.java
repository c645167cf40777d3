/*
 * Checks under Robolectric that an actor given a bitmap before its frame sheet (a 100 by 10 bitmap
 * cut into horizontal 10 by 10 frames) reports a width of 20 after one update.
 */
package sprite;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TileActorTest {

    @Test public void setBitmapBeforeTheSheet() {
        Bitmap sheet = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        FrameInfo info = new FrameInfo();
        info.horizontal = true;
        info.width = 10;
        info.height = 10;
        TileActor actor = new TileActor();
        actor.setBitmap(sheet);
        actor.setSheet(sheet, info, false);
        actor.update(42);
        assertEquals(20, actor.getWidth());
    }
}
