package app.task;

import com.bumptech.glide.manager.t_2;

/**
 * Task backing {@link TaskCompletionSource}. Its state is guarded by {@link #lock}.
 */
public final class TaskImpl extends Task {

    /** Lock used to synchronize all access to internal state. */
    public final Object lock = new Object();

    /** Notified with this task once it completes. */
    public final t_2 listeners = new t_2(3);

    /** Has the task completed - successfully or otherwise. */
    public boolean isComplete;

    /** Result, assuming that the task completed successfully. */
    public Object result;

    /** Failure details, otherwise. */
    public Exception exception;
}
