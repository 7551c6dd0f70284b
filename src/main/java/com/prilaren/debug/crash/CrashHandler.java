/*
 * Uncaught-exception handler that logs the failure and queues a DebugRecordTask for it on the
 * CrashRecorder executor. It then pauses briefly and passes the exception on to the handler it
 * wraps.
 */
package com.prilaren.debug.crash;

import android.support.v4.media.DebugRecordTask;
import android.util.Log;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(final Thread t, final Throwable e) {
        Log.e(CrashRecorder.TAG, "uncaughtException: msg=" + e.getMessage()
                + " thread=" + t.getName()
        );
        final CrashRecorder recorder = CrashRecorder.getInstance();
        recorder.executor.execute(new DebugRecordTask(recorder, 4, e, null));
        // wait for record finished
        try {
            // This is a fixed 600 ms pause, not a join: if recording takes longer, the wrapped
            // handler runs before it completes.
            Thread.currentThread().sleep(600);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // With no wrapped handler, the exception ends here after logging and recording.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
