package com.prilaren.camcorder.camerakit.view;

/**
 * Pinch state of a focus view: the distance between the two fingers at the last zoom step.
 */
public final class GestureCallback {
    public final CameraFocusView focusView;
    public float lastDistance;

    public GestureCallback(CameraFocusView focusView) {
        this.focusView = focusView;
    }
}
