/*
 * Items live in an access-ordered LinkedHashMap with a running size total; put adds or replaces,
 * then drops least recently used entries until the total fits maxSize. Subclasses weigh items
 * through sizeOf and hear of removals through onItemEvicted.
 */
package app.util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A least-recently-used cache bounded by the summed sizes of its items. Items pushed out are
 * reported to onItemEvicted.
 */
public abstract class LruCache2 {
    /**
     * accessOrder true: get and put move an entry to the end, so iteration starts at the least
     * recently used.
     */
    public final LinkedHashMap cache = new LinkedHashMap(100, 0.75f, true);
    public long maxSize;
    public long currentSize;

    public LruCache2(long maxSize) {
        this.maxSize = maxSize;
    }

    public int sizeOf(Object item) {
        return 1;
    }

    public void onItemEvicted(Object key, Object item) {
    }

    public synchronized Object get(Object key) {
        return cache.get(key);
    }

    public synchronized Object put(Object key, Object item) {
        int itemSize = sizeOf(item);
        // An item as big as the whole budget is never stored; it is reported evicted at once and
        // put returns null.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }
        if (item != null) {
            currentSize += itemSize;
        }
        Object old = cache.put(key, item);
        if (old != null) {
            currentSize -= sizeOf(old);
            if (!old.equals(item)) {
                onItemEvicted(key, old);
            }
        }
        trimToSize(maxSize);
        return old;
    }

    public synchronized Object remove(Object key) {
        Object item = cache.remove(key);
        if (item != null) {
            currentSize -= sizeOf(item);
        }
        return item;
    }

    public void clearMemory() {
        trimToSize(0);
    }

    public synchronized void trimToSize(long size) {
        Iterator it = cache.entrySet().iterator();
        // Example: maxSize 10 holding A(4) and B(4), B used last; putting C(5) makes 13, so A goes
        // and 9 remains.
        while (currentSize > size && it.hasNext()) {
            Map.Entry last = (Map.Entry) it.next();
            Object item = last.getValue();
            currentSize -= sizeOf(item);
            it.remove();
            onItemEvicted(last.getKey(), item);
        }
    }
}
