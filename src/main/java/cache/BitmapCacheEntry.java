package cache;

import android.graphics.Bitmap;

import cacheentry.FrameBitmap;

/**
 * An entry of a BitmapCache; release it once for each time it was handed out.
 */
public final class BitmapCacheEntry extends FrameBitmap {

    public BitmapCacheEntry(BitmapCache cache, String key, Bitmap bitmap) {
        super(cache, key, bitmap);
    }

    @Override
    public void retain() {
        try {
            owner.lock();
            if (refCount++ == 0) owner.inUse.put(key, this);
        } finally {
            owner.unlock();
        }
    }

    public void release() {
        try {
            owner.lock();
            if (owner.recycleEnabled) {
                refCount--;
                cachebase.TouchMode.recycle(owner, this);
            }
        } finally {
            owner.unlock();
        }
    }
}
