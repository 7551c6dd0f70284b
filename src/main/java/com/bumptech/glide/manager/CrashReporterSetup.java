package com.bumptech.glide.manager;

import android.content.Context;

import app.crash.CrashReporter;

/**
 * Crash reporting set-up that runs on the main thread once the start-up set-up has returned
 * (kind 2): the crash reporter is installed when it was asked for.
 */
public final class CrashReporterSetup implements Runnable {
    public final Context context;
    public final boolean reporterWanted;
    public final int kind;

    public CrashReporterSetup(Context context, boolean reporterWanted, int kind) {
        this.context = context;
        this.reporterWanted = reporterWanted;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (this.reporterWanted && CrashReporter.instance == null) {
            CrashReporter.instance = new CrashReporter();
        }
    }
}
