package app.task;

import androidx.annotation.NonNull;

/** Indicates that a task failed and its exception was wrapped in a RuntimeException. */
public final class WrappedTaskException extends RuntimeException {

    /**
     * The message defaults to the cause's toString(), as RuntimeException(Throwable) does.
     */
    public WrappedTaskException(@NonNull Throwable cause) {
        super(cause);
    }
}
