package com.prilaren.camcorder.camerakit.view;

/**
 * Gets the preview's errors and gestures (implemented by the camera fragment's callback).
 */
public interface CameraErrorListener {
}
