package app.executor;

/**
 * A named task queued on the thumb executor in the order of its time.
 */
public final class TimedTask extends PrioritizedFutureTask {
    public final String name;

    public TimedTask(Runnable runnable, long time, String name) {
        super(runnable, null, time, 0);
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
