/*
 * A single worker with a priority queue. newTaskFor wraps each submitted runnable in a comparable
 * future, which is how the queue orders them.
 */
package app.callback2;

import app.executor.PrioritizedFutureTask;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs thumb tasks one at a time, ordered by priority and submit time.
 */
public final class ThumbExecutor extends ThreadPoolExecutor {

    public ThumbExecutor(ThreadFactory threadFactory) {
        // With one core and one maximum thread and an unbounded queue, tasks never overlap, and
        // the next one run is the queue's head.
        super(1, 1, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), threadFactory);
    }

    @Override
    protected RunnableFuture newTaskFor(Runnable runnable, Object value) {
        long now = System.currentTimeMillis();
        if (runnable instanceof ThumbTask) {
            ThumbTask task = (ThumbTask) runnable;
            // A ThumbTask supplies its own priority.
            return new ThumbFutureTask(task, task, value, now, task.priority());
        }
        // Every other runnable gets priority 0, so among these only the submit time decides the
        // order.
        return new PrioritizedFutureTask(runnable, value, now, 0);
    }
}
