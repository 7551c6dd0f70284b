/*
 * LRU cache with two behaviours picked by constructor. Mode 0 sizes entries by resource size and
 * hands evicted resources to a recycler. Mode 1 counts entries up to 500 and returns evicted
 * PooledKeys to a shared pool.
 */
package app.imagecache;

import app.feedback.HolderWrapper;

import app.util.LruCache2;

import model.PooledKey;

import java.util.ArrayDeque;

import keys.CacheKey;
import engine.CaptureRecordAdapter;
import engine.ResourceEngine;

public final class PoolLruCache extends LruCache2 {
    public final int mode;
    /**
     * In mode 0 this must be set to the engine before evictions for recycling to happen; while
     * null, evicted resources are simply dropped.
     */
    public Object listener;

    public PoolLruCache(long maxSize) {
        super(maxSize);
        this.mode = 0;
    }

    public PoolLruCache(HolderWrapper holderWrapper) {
        super(500L);
        this.mode = 1;
        this.listener = holderWrapper;
    }

    @Override
    public final int sizeOf(Object item) {
        // In mode 1, and for null resources in mode 0, each entry counts as size 1.
        int sz = 1;
        switch (this.mode) {
            case 0:
                CaptureRecordAdapter resource = (CaptureRecordAdapter) item;
                if (resource != null) {
                    sz = resource.getSize();
                }
                break;
        }
        return sz;
    }

    @Override
    public final void onItemEvicted(Object item, Object item2) {
        switch (this.mode) {
            case 0:
                CacheKey key = (CacheKey) item;
                CaptureRecordAdapter resource = (CaptureRecordAdapter) item2;
                TouchMode touchMode = (TouchMode) this.listener;
                if (touchMode != null && resource != null) {
                    ((ResourceEngine) touchMode).recycler.recycle(resource, true);
                    break;
                }
                break;
            default:
            case 1:
                PooledKey pooledKey = (PooledKey) item;
                // The pool is static and shared across instances, so each offer is synchronized on
                // it.
                ArrayDeque arrayDeque = PooledKey.pool;
                synchronized (arrayDeque) {
                    arrayDeque.offer(pooledKey);
                }
                break;
        }
    }
}
