package cachebase;

import cacheentry.FrameBitmap;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Base of a reference-counted bitmap cache. Retained entries sit in inUse; once their count drops
 * to zero they move to idle, which is trimmed, least recently touched first, while the size is
 * over maxSize. touchMode 1 orders idle by access, any other value by insertion.
 */
public abstract class TouchMode {
    public final ReentrantLock mainLock = new ReentrantLock();
    public final HashMap inUse = new HashMap();
    public final LinkedHashMap idle;
    public long currentSize;
    public long maxSize;
    public int putCount;
    public int evictionCount;
    public boolean recycleEnabled = true;

    public TouchMode(int touchMode) {
        idle = new LinkedHashMap(16, 0.75f, touchMode == 1);
    }

    public abstract int sizeOf(Object key, Object value);

    public final void lock() {
        mainLock.lock();
    }

    public final void unlock() {
        mainLock.unlock();
    }

    public void setMaxSize(int maxSize) {
        try {
            lock();
            this.maxSize = maxSize;
            trimToSize();
        } finally {
            unlock();
        }
    }

    /**
     * Moves an entry whose count reached zero from inUse to idle.
     */
    public static void recycle(TouchMode cache, FrameBitmap entry) {
        if (entry.refCount < 0) {
            throw new IllegalStateException(entry + " refCount->" + entry.refCount);
        }
        if (entry.refCount == 0) {
            cache.inUse.remove(entry.key);
            cache.idle.put(entry.key, entry);
            cache.trimToSize();
        }
    }

    public void trimToSize() {
        trimToSize(maxSize);
    }

    public void trimToSize(long size) {
        try {
            lock();
            Iterator it = idle.entrySet().iterator();
            while (currentSize > size && it.hasNext()) {
                FrameBitmap entry = (FrameBitmap) ((Map.Entry) it.next()).getValue();
                it.remove();
                currentSize -= sizeOf(entry.key, entry.bitmap);
                evictionCount++;
                if (entry.bitmap != null && !inUse.containsKey(entry.key)) {
                    entry.bitmap.recycle();
                }
            }
        } finally {
            unlock();
        }
    }

    public void evictAll() {
        trimToSize(-1);
    }

    /**
     * Idle bitmaps are freed; entries still retained keep theirs, and later releases change
     * nothing.
     */
    public void release() {
        try {
            lock();
            recycleEnabled = false;
            evictAll();
            inUse.clear();
        } finally {
            unlock();
        }
    }
}
