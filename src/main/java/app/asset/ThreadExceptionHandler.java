package app.asset;

import android.util.Log;

/** Logs what an export or key-frame worker thread died of. */
public final class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final int kind;

    public ThreadExceptionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("VideoKeyFrameTimesManag", "uncaughtException(" + kind + ") in " + thread.getName(), throwable);
    }
}
