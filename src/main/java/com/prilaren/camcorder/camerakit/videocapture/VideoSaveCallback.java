/*
 * Receives recording lifecycle events: start, progress, stop, saved result, a file-saved string,
 * and errors with a code, message and cause.
 */
package com.prilaren.camcorder.camerakit.videocapture;

public interface VideoSaveCallback {
    void onError(int code, String message, Throwable error);

    void onFileSaved(String filePath);

    void onProgress(int progress);

    void onStarted();

    void onStopped();

    void onVideoSaved(RecordingResult recordingResult);
}
