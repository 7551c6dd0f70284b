package com.prilaren.camcorder.camerakit.frag;

import androidx.camera.core.CameraSelector;

import com.prilaren.camcorder.camerakit.view.CameraBindRunnable;
import com.prilaren.camcorder.camerakit.view.CameraPreviewView;

/**
 * Camera work queued on the preview view. Kind 0 starts the camera (binding again when a provider
 * is already there), kind 1 switches to the lens the record state asks for, kind 3 stops it.
 */
public final class CameraTask implements Runnable {
    public final CameraFragment fragment;
    public final CameraPreviewView cameraView;
    public final int kind;

    public CameraTask(CameraFragment fragment, CameraPreviewView cameraView, int kind) {
        this.fragment = fragment;
        this.cameraView = cameraView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraPreviewView cameraView = this.cameraView;
        switch (this.kind) {
            case 0:
                // The first start gets the camera provider; later starts bind again.
                new CameraBindRunnable(cameraView, cameraView.cameraProvider == null ? 0 : 1).run();
                return;
            case 1: {
                boolean front = this.fragment.getRecordStateVM().isPausedFlow.getValue();
                cameraView.setLensFacing(front ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK);
                return;
            }
            default:
                if (cameraView.cameraProvider != null) {
                    cameraView.cameraProvider.unbindAll();
                }
                cameraView.camera = null;
                cameraView.canUsePreviewNow = false;
        }
    }
}
