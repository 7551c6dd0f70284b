package com.prilaren.camcorder.dialog;

import android.content.Context;
import android.util.Log;

/**
 * The crash reporter's logging sink, set when initApp is called with logging enabled: writes the
 * crash to the log.
 */
public final class CamcorderDialog extends CrashDialog {

    public final Context context;

    public CamcorderDialog(Context context) {
        this.context = context;
    }

    @Override
    public void handleCrash(long time, Thread thread, Throwable throwable) {
        Log.e("CrashReporter", "crash at " + time + " in thread " + thread.getName(), throwable);
    }
}
