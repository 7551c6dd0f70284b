/*
 * compareTo puts the highest priority at the head of a priority queue, and breaks ties by initTime
 * so equal priorities run first in, first out.
 */
package app.executor;

import app.priority.Prioritized;

import java.util.concurrent.FutureTask;

/**
 * A FutureTask ordered in a priority queue: higher priority first, then the earlier initTime.
 */
public class PrioritizedFutureTask extends FutureTask implements Comparable, Prioritized {
    public final long initTime;
    public final int priority;

    public PrioritizedFutureTask(Runnable runnable, Object result, long initTime, int priority) {
        super(runnable, result);
        this.initTime = initTime;
        this.priority = priority;
    }

    @Override
    public int priority() {
        return priority;
    }

    @Override
    public int compareTo(Object o) {
        // Comparing with any other type throws ClassCastException.
        PrioritizedFutureTask other = (PrioritizedFutureTask) o;
        if (priority != other.priority) {
            // The arguments are reversed. For priorities 5 and 2, compare(2, 5) is -1, so the
            // priority 5 task sorts first.
            return Integer.compare(other.priority, priority);
        }
        return Long.compare(initTime, other.initTime);
    }
}
