package app.task;

public final class TaskCompletionSource {

    public final TaskImpl task = new TaskImpl();

    /** Fails the task with the given exception, unless it has already completed. */
    public void setException(Exception exception) {
        TaskImpl task = this.task;
        // Checked before locking, so a null exception never marks the task complete.
        if (exception == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (task.lock) {
            if (task.isComplete) {
                return;
            }
            task.isComplete = true;
            task.exception = exception;
        }
        // Only the call that completed the task reaches this line, and it does so outside the
        // lock.
        task.listeners.g(task);
    }
}
