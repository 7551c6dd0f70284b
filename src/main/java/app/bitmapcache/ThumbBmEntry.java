/*
 * Holds one cached cover bitmap whose reference count decides where it sits in its owning cache.
 * Only the first retain (count 0 to 1) puts it into the owner's inUse map, and later retains just
 * raise the count. release lowers the count and hands the entry to TouchMode.recycle.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import cachebase.TouchMode;

import cacheentry.FrameBitmap;

/**
 * <p>
 * 封面图的缓存项目
 * 存储的缓存项目以键值对的形式存在 条目存储时不存重复的键
 */
public final class ThumbBmEntry extends FrameBitmap {

    /** 缓存项目额外对象 */
    public Object extra;

    /**
     * 封面图的缓存项目
     *
     * @param cache 封面图的缓存
     * @param key 封面图的缓存键
     * @param value 封面图的对象
     */
    public ThumbBmEntry(ThumbBmCache cache, ThumbBmKey key, Bitmap value) {
        super(cache, key, value);
    }

    @Override
    public final void retain() {
        final TouchMode cache = owner;

        try {
            cache.lock();
            if (refCount++ == 0) cache.inUse.put(key, this);
        } finally {
            cache.unlock();
        }
    }

    public final void release() {
        final TouchMode cache = owner;

        try {
            cache.lock();
            // With recycling disabled, release leaves refCount unchanged and recycles nothing.
            if (cache.recycleEnabled) {
                refCount--;
                TouchMode.recycle(cache, this);
            }
        } finally {
            cache.unlock();
        }
    }
}
