package app.work;

import com.prilaren.camcorder.camerakit.videocapture.ExecutorVideoSaveCallback;

/**
 * Delivers a recording error on the executor it is posted to; kind 1 hands it to the wrapped
 * callback of an ExecutorVideoSaveCallback.
 */
public final class DispatchRunnable implements Runnable {
    public final Object target;
    public final int code;
    public final String message;
    public final Throwable error;
    public final int kind;

    public DispatchRunnable(Object target, int code, String message, Throwable error, int kind) {
        this.target = target;
        this.code = code;
        this.message = message;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((ExecutorVideoSaveCallback) target).callback.onError(code, message, error);
    }
}
