package app.asset;

import android.util.Log;

/** Reports, on the main thread, an error met while the exporter was shutting something down. */
public final class ErrorReportTask implements Runnable {
    public final Throwable error;
    public final int step;

    public ErrorReportTask(Throwable error, int step) {
        this.error = error;
        this.step = step;
    }

    @Override
    public void run() {
        Log.e("GLVideoExporter", "release error at step " + step, error);
    }
}
