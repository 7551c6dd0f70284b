/*
 * Wraps a bitmap with the pool it came from: get hands the bitmap out, and recycle puts it back
 * into that same pool instead of freeing it.
 */
package bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import resource.Resource;

/**
 * A bitmap as a resource; recycling hands it back to its pool.
 */
public final class BitmapResource implements Resource {
    public final Bitmap bitmap;
    public final BitmapPool pool;

    public BitmapResource(Bitmap bitmap, BitmapPool pool) {
        this.bitmap = bitmap;
        this.pool = pool;
    }

    public static BitmapResource obtain(Bitmap bitmap, BitmapPool pool) {
        // A null bitmap gives null rather than a resource that would hold nothing.
        return bitmap == null ? null : new BitmapResource(bitmap, pool);
    }

    @Override
    public Object get() {
        return bitmap;
    }

    @Override
    public void recycle() {
        pool.put(bitmap);
    }
}
