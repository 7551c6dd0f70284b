/*
 * Single-method callback that is handed a Task through onComplete.
 */
package app.task;

public interface TaskListener {

    void onComplete(Task task);
}
