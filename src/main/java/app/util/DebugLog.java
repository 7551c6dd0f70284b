package app.util;

import android.util.Log;

/** Debug traces of the render and export code. */
public final class DebugLog {
    private static final String TAG = "DebugLog";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, String tag) {
        Log.d(tag, message);
    }
}
