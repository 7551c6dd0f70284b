package com.bumptech.glide.manager;

import android.content.Context;

import app.crash.CrashReporter;

/**
 * Crash reporting set-up that runs on the main thread once the start-up set-up has returned
 * (kind 2): the crash reporter is installed when it was asked for.
 */
public final class q_2 implements Runnable {
    public final Context context;
    public final boolean flag;
    public final int kind;

    public q_2(Context context, boolean flag, int kind) {
        this.context = context;
        this.flag = flag;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.flag && CrashReporter.instance == null) {
            CrashReporter.instance = new CrashReporter();
        }
    }
}
