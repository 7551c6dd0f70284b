package app.refund;

import android.util.Log;

/** Writes one message of FileUtils.postLog to the log, off the calling thread. */
public final class LogMessage implements Runnable {
    public final String message;

    public LogMessage(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Log.d("FileUtils", message);
    }
}
