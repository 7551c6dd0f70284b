package app.framecache;

import androidx.collection.LruCache;

import asset.ObjectFactory;
import bucket.CacheBucket;

/**
 * Maps a path and slot start to the time of the frame extracted for that slot. Keys and values
 * come from the two buckets and go back to them when evicted. Callers lock this object.
 */
public final class ThumbCache {
    public final CacheBucket firstBucket;
    public final CacheBucket secondBucket;
    public final LruCache memoryCache;

    public ThumbCache() {
        firstBucket = new CacheBucket(200, new ObjectFactory(0));
        secondBucket = new CacheBucket(200, new ObjectFactory(1));
        memoryCache = new LruCache(5000) {
            @Override
            protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
                if (evicted) {
                    firstBucket.release(key);
                    secondBucket.release(oldValue);
                }
            }
        };
    }
}
