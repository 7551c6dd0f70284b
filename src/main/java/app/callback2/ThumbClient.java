/*
 * One client per media path and thumbnail area. It holds the requested range, the slot grid in
 * AlignThumbRange and the extractor factories, and each updateRange submits a ThumbTask to the
 * manager's executor. Cancellation is cooperative: the lock array guards running and
 * cancelRequested, ThumbFutureTask sets the flag, and throwIfCancelled raises ThumbException in
 * the worker. abandon removes the client from its manager and queues the release of its slots.
 */
package app.callback2;

import android.os.Looper;

import app.executor.TimedTask;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

public final class ThumbClient {
    /**
     * Incremented on each construction to give serial and logTag.
     */
    public static int idCounter = 0;
    public final ThumbManager manager;
    public final Object path;
    public final int thumbArea;
    public final RangeAndGap rangeAndGap;
    public final AlignThumbRange alignThumbRange;
    public final List extractors;
    public boolean abandoned;
    public final int serial;
    public final String logTag;
    public Future future;
    /**
     * Monitor for running and cancelRequested, shared with ThumbTask and ThumbFutureTask.
     */
    public final int[] lock;
    public ThumbCallback listener;
    public boolean cancelRequested;
    public boolean running;

    public ThumbClient(ThumbManager manager, String path, List extractorFactories, int thumbArea) {
        serial = ThumbClient.idCounter++;
        logTag = "ThumbClient " + serial;
        lock = new int[0];
        rangeAndGap = new RangeAndGap();
        this.manager = manager;
        this.path = path;
        this.extractors = extractorFactories;
        this.thumbArea = thumbArea;
        alignThumbRange = new AlignThumbRange(this);
    }

    public static long alignUp(long v, long align) {
        // Rounds v up to a multiple of align: 9,000,000 with 2,048,000 becomes 10,240,000, while
        // 4,096,000 stays as it is.
        return v % align == 0 ? v : ((v + align) / align) * align;
    }

    /**
     * 如果在当前渲染片段不需要使用了,通过该方法放弃该client,会自动释放资源.
     */
    public void abandon() {
        ensureAlive();
        ThumbManager manager = this.manager;
        Looper.myLooper();
        boolean removed = false;
        // Matched by identity rather than equals, since equals compares path, area and range and
        // could match a different client.
        for (Iterator it = manager.clients.iterator(); it.hasNext(); ) {
            if (it.next() == this) {
                it.remove();
                removed = true;
                break;
            }
        }
        if (!removed) {
            throw new IllegalArgumentException("不是亲生的.");
        }
        abandoned = true;
        cancelPending();

        // Slot release runs on the executor through AlignReleaseTask, after the pending future has
        // been cancelled.
        manager.extractorFactory.execute(new TimedTask(
                new AlignReleaseTask(alignThumbRange, 1),
                System.currentTimeMillis(),
                "ThumbManager_" + "abandoenVThumbClient->" + this));
    }

    public void cancelPending() {
        Looper.myLooper();
        if (future != null) {
            future.cancel(true);
            future = null;
        }
    }

    public void ensureAlive() {
        if (abandoned) {
            throw new IllegalStateException(logTag + " has been abandoned.");
        }
        Looper.myLooper();
    }

    /**
     * 初始化缩略图,时域为[0,e],{@link ThumbCallback}
     */
    public void updateRange(long e, long eg) {
        ensureAlive();
        // e must be non-negative and the gap positive; the start is always 0.
        if (!(e >= 0 && eg > 0 && eg > 0)) {
            throw new IllegalArgumentException("s->" + 0 + " e->" + e + " g->" + eg + " eg->" + eg);
        }
        RangeAndGap r = rangeAndGap;

        r.start = 0;
        r.end = e;
        r.gap = eg;
        // The previous future is cancelled before the new task is submitted.
        cancelPending();
        // eg is passed as both the task's thumbArea and its gap.
        ThumbTask task = new ThumbTask(this, e, eg, eg);
        future = manager.extractorFactory.submit(task);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ThumbClient.class != o.getClass()) {
            return false;
        }
        ThumbClient thumbClient = (ThumbClient) o;
        // Clients compare by path, thumbArea and the current rangeAndGap, which updateRange
        // changes.
        return thumbArea == thumbClient.thumbArea
                && Objects.equals(path, thumbClient.path)
                && Objects.equals(rangeAndGap, thumbClient.rangeAndGap);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{path, thumbArea, rangeAndGap});
    }

    @Override
    public String toString() {
        return "ThumbClient{" +
                "path='" + path + '\'' +
                ", thumbArea=" + thumbArea +
                ", rangeAndGap=" + rangeAndGap +
                '}';
    }

    /**
     * Called between extraction steps; the flag is read under the lock, so it sees a cancel set
     * from another thread.
     */
    public void throwIfCancelled(String msg) {
        synchronized (lock) {
            if (cancelRequested) {
                throw new ThumbException(msg);
            }
        }
    }

}
