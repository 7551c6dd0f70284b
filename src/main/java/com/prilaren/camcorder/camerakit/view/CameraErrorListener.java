package com.prilaren.camcorder.camerakit.view;

/**
 * Gets the preview's errors and gestures, and a video recording's state (implemented by the camera
 * fragment's callback).
 */
public interface CameraErrorListener {
    /** RecordStateVM.recordingState: 1 the take started, 2 its first frame is in, 3 it is saved. */
    void onRecordStateChanged(int state);
}
