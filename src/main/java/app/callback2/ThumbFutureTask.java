/*
 * Prioritized future around a ThumbTask; its cancel stops a running task cooperatively rather than
 * by interrupting the thread.
 */
package app.callback2;

import app.executor.PrioritizedFutureTask;

public final class ThumbFutureTask extends PrioritizedFutureTask {
    public final ThumbTask task;

    public ThumbFutureTask(ThumbTask thumbTask, Runnable runnable, Object result, long initTime, int priority) {
        super(runnable, result, initTime, priority);
        task = thumbTask;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // If the task is running, setting cancelRequested makes its next throwIfCancelled throw; a
        // task that has not started is simply cancelled below.
        if (mayInterruptIfRunning) {
            ThumbTask invoker = task;
            synchronized (invoker.client.lock) {
                ThumbClient target = invoker.client;
                if (target.running) {
                    target.cancelRequested = true;
                }
            }
        }
        //总是不中断
        return super.cancel(false);
    }

    @Override
    public String toString() {
        ThumbTask t = task;
        return t + "\t" + t.client + "\t" + super.toString();
    }
}
