package com.prilaren.camcorder.camerakit.frag;

/**
 * Holds the fragment reference for the q3.a_2 callback.
 */
public final class CameraFragmentHolder implements q3.a_2 {
    public final CommonCameraFragment fragment;

    public CameraFragmentHolder(CommonCameraFragment commonCameraFragment) {
        this.fragment = commonCameraFragment;
    }
}
