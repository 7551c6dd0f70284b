package com.prilaren.camcorder.camerakit.frag;

/**
 * The camera screen's zoom wheel listener; it holds the fragment the wheel zooms.
 */
public final class CameraFragmentHolder implements com.prilaren.camcorder.camerakit.view.scroll.ScrollProgressListener {
    public final CommonCameraFragment fragment;

    public CameraFragmentHolder(CommonCameraFragment commonCameraFragment) {
        this.fragment = commonCameraFragment;
    }
}
