/*
 * Caches cover bitmaps keyed by path, area and timestamp, keeping entries in the inUse and idle
 * maps inherited from TouchMode and adding each new bitmap's bytes to currentSize. Both put and
 * get hand back an entry that has already been retained, so the caller holds a reference until it
 * calls release on it. ThumbBmEntry.retain moves an entry into inUse on its first reference.
 * Instead of allocating a key per lookup, get fills a key borrowed from pool, and evictAll clears
 * that pool's stored keys after the parent eviction.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import asset.ObjectFactory;

import cachebase.TouchMode;

import cacheentry.FrameBitmap;

import bucket.CacheBucket;

/**
 * <p>
 * 封面图的缓存
 * 存储着 ThumbBmEntry 对象 以便于重复使用
 */
public final class ThumbBmCache extends TouchMode {

    /** 缓存键对象池 */
    public final CacheBucket pool;

    /**
     * 封面图的缓存
     */
    public ThumbBmCache() {
        super(1);
        pool = new CacheBucket(200, new ObjectFactory(3));
    }

    @Override
    public final void evictAll() {
        try {
            lock();
            super.evictAll();
            final CacheBucket pool = this.pool;

            // The pool has its own lock object, which is taken here while this cache is also held
            // through lock().
            synchronized (pool.lock) {
                pool.entries.clear();
            }
        } finally {
            unlock();
        }
    }

    @Override
    public final int sizeOf(Object uKey, Object uValue) {
        final ThumbBmKey key = (ThumbBmKey) uKey;
        final Bitmap value = (Bitmap) uValue;
        // A null bitmap counts as zero bytes; otherwise the size is getByteCount, e.g. a 100 by
        // 100 ARGB_8888 bitmap gives 40000.
        if (value == null) return 0;

        return value.getByteCount();
    }

    /**
     * 添加条目进入缓存
     * 键已在使用中时抛出异常 未使用的条目中存在该键时复用该条目
     *
     * @param key 封面图的缓存键
     * @param value 封面图的对象
     */
    public final ThumbBmEntry put(ThumbBmKey key, Bitmap value) {
        FrameBitmap entry;
        try {
            lock();
            // A key that someone has already retained is rejected with an exception rather than
            // replaced.
            if (inUse.containsKey(key)) {
                throw new IllegalStateException("key: " + key + " already existed!");
            }
            // An idle entry with an equal key is revived as it is, so the bitmap passed in is
            // neither stored nor added to currentSize.
            entry = (FrameBitmap) idle.remove(key);
            if (entry == null) {
                entry = createEntry(key, value);
                currentSize += sizeOf(key, value);
            }
            // Retaining comes before trimToSize, so the new entry already holds a reference when
            // trimming runs.
            entry.retain();
            putCount++;
            trimToSize();
        } finally {
            unlock();
        }
        return (ThumbBmEntry) entry;
    }

    public final ThumbBmEntry createEntry(Object k, Object v) {
        final ThumbBmKey key = (ThumbBmKey) k;
        final Bitmap value = (Bitmap) v;

        return new ThumbBmEntry(this, key, value);
    }

    public final ThumbBmEntry get(int area, long pts, Object path) {
        final CacheBucket pool = this.pool;
        ThumbBmEntry result;
        try {
            lock();
            /* 从对象池取出用于查询的键 */
            final ThumbBmKey key = (ThumbBmKey) pool.acquire();

            key.path = path;
            key.area = area;
            key.pts = pts;

            ThumbBmEntry entry;
            try {
                lock();
                entry = (ThumbBmEntry) inUse.get(key); /* 从使用中获取数据 */

                if (entry == null) {
                    entry = (ThumbBmEntry) idle.remove(key); /* 从没使用中获取数据 */
                }
                
                // A found entry is retained and must be released by the caller; null means neither
                // map held the key.
                if (entry != null) entry.retain();
            } finally {
                unlock();
            }
            result = entry;
            pool.release(key);
        } finally {
            unlock();
        }
        return result;
    }
}
