package com.prilaren.camcorder.camerakit.view;

/**
 * Links the focus view to its camera view.
 */
public final class CameraHelpCallbackImpl implements CameraHelpHolder {
    public final CameraPreviewView cameraView;

    public final CameraPreviewView getHost() {
        return this.cameraView;
    }

    public CameraHelpCallbackImpl(CameraPreviewView cameraView) {
        this.cameraView = cameraView;
    }
}
