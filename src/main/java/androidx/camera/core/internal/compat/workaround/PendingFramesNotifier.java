package androidx.camera.core.internal.compat.workaround;

import app.export.SerialFrameCache;

/**
 * Wakes the threads that wait on a frame cache's pending list (kind 3).
 */
public final class PendingFramesNotifier implements Runnable {
    public final int kind;
    public final Object target;

    public PendingFramesNotifier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        Object pending = ((SerialFrameCache) this.target).pending;
        synchronized (pending) {
            pending.notifyAll();
        }
    }
}
