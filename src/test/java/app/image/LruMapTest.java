package app.image;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Map;
import org.junit.Test;

public class LruMapTest {

    @Test public void evictsTheLeastRecentlyUsed() {
        final ArrayList<String> evicted = new ArrayList<String>();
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
}
