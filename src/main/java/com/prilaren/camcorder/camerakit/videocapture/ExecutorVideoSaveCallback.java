/*
 * Wraps a VideoSaveCallback so that saved-video results and errors are handed to an Executor as
 * tasks, while file-saved, progress, started and stopped events call the wrapped callback directly
 * on the caller's thread. If the executor rejects a task, the stack trace is printed and that
 * event is dropped; nothing is rethrown to the caller.
 */
package com.prilaren.camcorder.camerakit.videocapture;

import app.work.DispatchRunnable;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class ExecutorVideoSaveCallback implements VideoSaveCallback {
    public final VideoSaveCallback callback;
    public final Executor executor;

    public ExecutorVideoSaveCallback(Executor executor, VideoSaveCallback videoSaveCallback) {
        this.executor = executor;
        this.callback = videoSaveCallback;
    }

    @Override // com.prilaren.camcorder.camerakit.videocapture.VideoSaveCallback
    public final void onFileSaved(String filePath) {
        callback.onFileSaved(filePath);
    }

    // Delivers the saved result on the callback executor.
    @Override // com.prilaren.camcorder.camerakit.videocapture.VideoSaveCallback
    public final void onVideoSaved(RecordingResult recordingResult) {
        try {
            // The task receives this wrapper and the result, and execute returns once the executor
            // accepts it, so its order against the direct callbacks depends on how the executor
            // runs tasks.
            executor.execute(new androidx.constraintlayout.motion.widget.SaveAndUiTask(29, this, recordingResult));
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    @Override // com.prilaren.camcorder.camerakit.videocapture.VideoSaveCallback
    public final void onProgress(int progress) {
        callback.onProgress(progress);
    }

    @Override // com.prilaren.camcorder.camerakit.videocapture.VideoSaveCallback
    public final void onStarted() {
        callback.onStarted();
    }

    @Override // com.prilaren.camcorder.camerakit.videocapture.VideoSaveCallback
    public final void onStopped() {
        callback.onStopped();
    }

    // Delivers the error on the callback executor.
    @Override // com.prilaren.camcorder.camerakit.videocapture.VideoSaveCallback
    public final void onError(int code, String message, Throwable error) {
        try {
            // The code, message and error are captured in the task with this wrapper; with an
            // executor that runs tasks later, this error may reach the callback after a progress
            // or stop event sent directly.
            this.executor.execute(new DispatchRunnable(this, code, message, error, 1));
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }
}
