/*
 * LinkedHashMap with a size cap: after each insert, removeEldestEntry drops the eldest entry once
 * the size exceeds maxSize, calling evict first.
 */
package app.image;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruMap<K, V> extends LinkedHashMap<K, V> {
	// Maximum number of entries; 0 or less means no limit
	private int maxSize;

	public LruMap(int maxSize, int initialCapacity, float loadFactor, boolean accessOrder) {
		super(initialCapacity, loadFactor, accessOrder);
		this.maxSize = maxSize;
	}

	// Called with the eldest entry just before it is removed
	public void evict(Map.Entry<K, V> eldest) {
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
		// With maxSize 3, the fourth put gives size 4, so the eldest goes; with accessOrder true,
		// that is the least recently read or written entry.
		boolean remove = maxSize > 0 && this.size() > maxSize;
		if (remove) {
			this.evict(eldest);
		}
		return remove;
	}
}
