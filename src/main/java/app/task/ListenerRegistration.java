package app.task;

import java.util.concurrent.Executor;

/**
 * Pairs a {@link TaskListener} with an {@link Executor}.
 */
public final class ListenerRegistration implements CompletionListener {

    public final Executor executor;
    public final TaskListener listener;

    /** Lock object. */
    public final Object lock = new Object();

    /**
     * Both fields are final, so the pairing cannot change after construction.
     */
    public ListenerRegistration(Executor executor, TaskListener listener) {
        this.executor = executor;
        this.listener = listener;
    }
}
