package cacheentry;

import android.graphics.Bitmap;

import cachebase.TouchMode;

/**
 * An entry of a TouchMode cache: its key, its bitmap and how many holders retain it.
 */
public abstract class FrameBitmap {
    public final TouchMode owner;
    public final Object key;
    public final Bitmap bitmap;
    public int refCount;

    public FrameBitmap(TouchMode owner, Object key, Bitmap bitmap) {
        this.owner = owner;
        this.key = key;
        this.bitmap = bitmap;
    }

    public abstract void retain();

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "key=" + key +
                ", refCount=" + refCount +
                '}';
    }
}
