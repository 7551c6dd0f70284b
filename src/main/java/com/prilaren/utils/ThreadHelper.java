package com.prilaren.utils;

/**
 * Runs work on the shared background pool.
 */
public final class ThreadHelper {

    private ThreadHelper() {
    }

    public static void runBackground(Runnable runnable) {
        ThreadUtil.runOnBackground(runnable);
    }

    public static void execute(Runnable runnable) {
        ThreadUtil.runOnBackground(runnable);
    }
}
