/*
 * Runs work on a shared background pool or on the main thread, either immediately or after a
 * delay, through one lazily created main-thread Handler.
 */
package com.prilaren.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadUtil {
    /**
     * A SynchronousQueue holds no tasks, so each task goes to an idle thread or a new one. Five
     * core threads stay alive, extra threads end after 2 seconds idle, and the unbounded maximum
     * means a task is never rejected for lack of threads.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5,
            Integer.MAX_VALUE,
            2L,
            TimeUnit.SECONDS,
            new SynchronousQueue<>());

    /**
     * Created on the first delayed post and then reused.
     */
    public static Handler mainHandler;

    public static void runOnBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once, before this method returns; from any other
        // thread it is queued with zero delay and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            ThreadUtil.runOnMainDelayed(runnable, 0);
        }
    }

    /** Same as runOnMain. */
    public static void post(Runnable runnable) {
        runOnMain(runnable);
    }

    /** Same as runOnMain. */
    public static void runOnUiThread(Runnable runnable) {
        runOnMain(runnable);
    }

    /** Same as runOnBackground. */
    public static void runBackground(Runnable runnable) {
        runOnBackground(runnable);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The delay is in milliseconds; the runnable runs on the main looper once that time has
        // passed.
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
