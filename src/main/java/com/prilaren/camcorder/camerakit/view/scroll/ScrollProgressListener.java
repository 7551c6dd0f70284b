package com.prilaren.camcorder.camerakit.view.scroll;

/**
 * Told by a CameraScrollView when the user scrolls it (see CameraFragmentHolder).
 */
public interface ScrollProgressListener {
}
