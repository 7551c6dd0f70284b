package com.prilaren.camcorder.dialog;

/**
 * Receives a crash after CrashReporter's hooks have run, before the crash goes on to the
 * displaced handlers.
 */
public abstract class CrashDialog {

    public abstract void handleCrash(long time, Thread thread, Throwable throwable);
}
