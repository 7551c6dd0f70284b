package cache;

import android.graphics.Bitmap;

import cachebase.TouchMode;

/**
 * A reference-counted bitmap cache keyed by string. Its capacity counts every cached bitmap, as
 * TouchMode's size does; only idle ones are evicted, retained ones never.
 */
public final class BitmapCache extends TouchMode {

    public BitmapCache() {
        super(1);
    }

    public void setCapacity(int capacity) {
        setMaxSize(capacity);
    }

    @Override
    public int sizeOf(Object key, Object value) {
        return 1;
    }

    /**
     * Returns the entry retained, or null when the key is not cached.
     */
    public BitmapCacheEntry get(String key) {
        try {
            lock();
            BitmapCacheEntry entry = (BitmapCacheEntry) inUse.get(key);
            if (entry == null) {
                entry = (BitmapCacheEntry) idle.remove(key);
            }
            if (entry != null) {
                entry.retain();
            }
            return entry;
        } finally {
            unlock();
        }
    }

    /**
     * Adds the bitmap under the key and returns its entry retained.
     */
    public BitmapCacheEntry put(Bitmap bitmap, String key) {
        try {
            lock();
            if (inUse.containsKey(key)) {
                throw new IllegalStateException("key: " + key + " already existed!");
            }
            BitmapCacheEntry entry = new BitmapCacheEntry(this, key, bitmap);
            entry.retain();
            currentSize += sizeOf(key, bitmap);
            putCount++;
            trimToSize();
            return entry;
        } finally {
            unlock();
        }
    }
}
