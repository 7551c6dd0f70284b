package bucket;

import asset.ObjectFactory;

import java.util.ArrayList;

/**
 * A small pool of reusable objects. acquire hands out a pooled object or a new one from the
 * factory; release keeps it for reuse while fewer than maxSize are held.
 */
public final class CacheBucket {
    public final int maxSize;
    public final ObjectFactory factory;
    public final Object lock = new Object();
    public final ArrayList entries = new ArrayList();

    public CacheBucket(int maxSize, ObjectFactory factory) {
        this.maxSize = maxSize;
        this.factory = factory;
    }

    public Object acquire() {
        synchronized (lock) {
            if (!entries.isEmpty()) {
                return entries.remove(entries.size() - 1);
            }
        }
        return factory.create();
    }

    public void release(Object item) {
        synchronized (lock) {
            if (entries.size() < maxSize) {
                entries.add(item);
            }
        }
    }
}
