package com.prilaren.camcorder.camerakit.view;

/**
 * Told when the preview's GL surface is ready (see PreviewCallbackAdapter).
 */
public interface PreviewCallback {
}
