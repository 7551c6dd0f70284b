package com.prilaren.camcorder.camerakit.view;

import androidx.camera.core.CameraSelector;

/**
 * The lens and output shape a CameraPreviewView binds with.
 */
public final class CameraConfig {
    public CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
    public int lensFacing = CameraSelector.LENS_FACING_BACK;
    /** Whether a front lens may be selected. */
    public boolean frontEnabled = true;
    /** Output aspect, 4:5 unless set otherwise. */
    public int aspectWidth = 4;
    public int aspectHeight = 5;

    /** Takes the front lens only when the provider has one. */
    public void attach(CameraPreviewView owner) {
        try {
            frontEnabled = owner.cameraProvider != null && owner.cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA);
        } catch (Exception e) {
            frontEnabled = false;
        }
    }

    /** Applies the lens of this config to the view. */
    public void applyTo(CameraPreviewView owner) {
        owner.config.cameraSelector = cameraSelector;
    }
}
