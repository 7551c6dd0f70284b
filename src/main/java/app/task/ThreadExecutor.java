/*
 * Executor that either posts each runnable to a handler on the main looper or hands it, wrapped in
 * TargetTask, to an ExecutorService. kind picks the path: 0 and 1 post, and 2 forwards.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.os.LooperHandler;

import com.bumptech.glide.TargetTask;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ThreadExecutor implements Executor {

    public final Object target;

    public final int kind;

    public ThreadExecutor(int kind) {
        this.kind = kind;
        if (kind != 1) {
            target = new LooperHandler(Looper.getMainLooper(), 2);
            return;
        }
        target = new Handler(Looper.getMainLooper());
    }

    public ThreadExecutor(ExecutorService executor) {
        // Kind 2 sends each task to the given service, wrapped in TargetTask.
        kind = 2;
        target = executor;
    }

    @Override
    public void execute(Runnable task) {
        switch (kind) {
            case 0:
            case 1:
                ((Handler) target).post(task);
                break;
            default:
                ((Executor) target).execute(new TargetTask(task, 5));
                break;
        }
    }
}
