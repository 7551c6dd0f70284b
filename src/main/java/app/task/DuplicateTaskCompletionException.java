/*
 * Builds the exception raised when an already finished task is completed a second time, naming how
 * it first ended. of reads the finished flag, exception and result of the task, each under the
 * task's lock. It returns a plain IllegalStateException when the task has not finished.
 */
package app.task;

import androidx.annotation.NonNull;

import com.prilaren.utils.AppUtils;

/** Indicates two Task completions attempted to complete execution with duplicate result information. */
public final class DuplicateTaskCompletionException extends IllegalStateException {

    public DuplicateTaskCompletionException(String detailMessage, Exception exception) {
        super(detailMessage, exception);
    }

    /**
     * Describes how the given {@link Task} completed. If the task has not completed, a plain
     * IllegalStateException is returned instead.
     */
    @NonNull
    public static IllegalStateException of(@NonNull Task task) {
        // Only TaskImpl tasks are accepted; any other Task subclass fails this cast with
        // ClassCastException.
        TaskImpl taskImpl = (TaskImpl) task;
        boolean isComplete;
        synchronized (taskImpl.lock) {
            isComplete = taskImpl.isComplete;
        }
        if (!isComplete) {
            return new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
        }
        Exception cause;
        synchronized (taskImpl.lock) {
            cause = taskImpl.exception;
        }
        String failureStatus;
        if (cause != null) {
            failureStatus = "failure";
        } else {
            boolean isSuccessful;
            synchronized (taskImpl.lock) {
                isSuccessful = taskImpl.isComplete && taskImpl.exception == null;
            }
            if (isSuccessful) {
                Object result;
                synchronized (taskImpl.lock) {
                    AppUtils.checkState(taskImpl.isComplete, "Task is not yet complete");
                    Exception exception = taskImpl.exception;
                    if (exception != null) {
                        throw new WrappedTaskException(exception);
                    }
                    result = taskImpl.result;
                }
                failureStatus = "result " + result;
            } else {
                failureStatus = "unknown issue";
            }
        }
        // A failed task yields "Complete with: failure" with its exception as the cause, while a
        // task that finished with 42 yields "Complete with: result 42" and a null cause.
        return new DuplicateTaskCompletionException("Complete with: " + failureStatus, cause);
    }
}
