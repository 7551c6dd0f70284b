package com.prilaren.camcorder.camerakit.view;

/**
 * Camera events: 1001 the camera failed, 1002 the camera is bound, 1003 the first frame is shown,
 * 1004 the preview was bound again.
 */
public interface CameraStateListener {
    void onStateChanged(int state);
}
