/*
 * Runnable, run on the manager's executor, that applies one range and gap to a client's slot grid.
 * It marks the client running under the client's lock so that a cancel can flag it. It serializes
 * work per client by locking the AlignThumbRange, and it treats ThumbException as a normal
 * cancellation.
 */
package app.callback2;

import android.util.Log;

import app.priority.Prioritized;

public final class ThumbTask implements Runnable, Prioritized {
    public final ThumbClient client;
    public final long gap, thumbArea, rangeStart, rangeEnd;
    public final int priority;

    public ThumbTask(ThumbClient client, long rangeEnd, long thumbArea, long gap) {
        // The range always starts at 0, and the priority is always 0.
        this.rangeStart = 0;
        this.rangeEnd = rangeEnd;
        this.thumbArea = thumbArea;
        this.gap = gap;
        this.priority = 0;
        if (client == null) {
            throw new NullPointerException("thumbClient->null");
        }

        this.client = client;
    }

    @Override
    public int priority() {
        return priority;
    }

    @Override
    public void run() {
        ThumbClient client = this.client;
        synchronized (client.lock) {
            // Set before the range lock is taken, so a cancel that arrives while this task waits
            // for the lock is caught by the check below.
            client.running = true;
        }

        System.currentTimeMillis();
        {
            Thread current = Thread.currentThread();
            synchronized (client.alignThumbRange) {
                try {
                    current.setName("ThumbTask_" + client.serial);
                    //按照gap建立缓存,range会用来取得要显示的帧
                    client.throwIfCancelled("before updateRangeAndGap");
                    AlignThumbRange alignRange = client.alignThumbRange;
                    alignRange.updateRange(rangeStart, rangeEnd, thumbArea, gap);

                } catch (ThumbException ignore) {
                } catch (Throwable e) {
                    // Other failures are logged and rethrown to the executor.
                    Log.d("VThumbUpdateRunnable", "run: ", e);
                    throw e;
                } finally {
                    {
                        // Both flags are cleared so that a cancel aimed at this run does not stop
                        // the next task.
                        synchronized (client.lock) {
                            ThumbClient target = client;
                            target.running = false;
                            target.cancelRequested = false;
                        }
                        current.setName("ThumbTask_" + "Free");
                    }
                }
            }
        }
    }
}
