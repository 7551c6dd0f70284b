/*
 * Holds one shared kind-0 executor that posts runnables to the main looper.
 */
package app.task;

public abstract class TaskExecutors {

    public static final ThreadExecutor MAIN_THREAD_EXECUTOR = new ThreadExecutor(0);

}
