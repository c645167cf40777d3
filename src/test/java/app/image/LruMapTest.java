/*
 * Checks that LruMap pushes out its least recently used entry and hands it to evict. Also checks
 * that ImageLoader does not keep a failed decode and does not recycle a bitmap it returned after
 * the cache drops it. NATIVE graphics mode makes Bitmap encode and decode real PNG data.
 */
package app.image;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LruMapTest {

    @Test public void evictsTheLeastRecentlyUsed() {
        final ArrayList<String> evicted = new ArrayList<String>();
        // Two entries at most, in access order: get("a") makes a the most recent, so putting c
        // pushes out b, the eldest, and evict receives b.
        LruMap<String, Integer> map = new LruMap<String, Integer>(2, 4, 0.75f, true) {
            @Override public void evict(Map.Entry<String, Integer> eldest) { evicted.add(eldest.getKey()); }
        };
        map.put("a", 1);
        map.put("b", 2);
        map.get("a");
        map.put("c", 3);
        assertEquals(2, map.size());
        assertFalse(map.containsKey("b"));
        assertEquals("[b]", evicted.toString());
    }

    @Test public void imageLoaderRetriesUndecodableDataAndKeepsWhatItGaveOut() throws Exception {
        ImageLoader loader = new ImageLoader(1);
        File a = File.createTempFile("icon", ".png"), b = File.createTempFile("icon", ".png");
        Files.write(a.toPath(), "not an image".getBytes());
        assertNull(loader.getBitmap(a.toURI().toString()));
        for (File f : new File[] {a, b}) {
            f.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // The same URL now decodes, so the earlier null was not kept for it.
        Bitmap shown = loader.getBitmap(a.toURI().toString());
        assertNotNull(shown);
        loader.getBitmap(b.toURI().toString());   // pushes the first out of the one-entry cache
        assertFalse(shown.isRecycled());
    }
}
