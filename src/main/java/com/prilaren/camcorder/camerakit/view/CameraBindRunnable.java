/*
 * Runs one of two camera actions on a CameraPreviewView, picked by mode: mode 0 starts camera
 * initialization, and any other mode rebinds the preview. The rebind routes preview surfaces to
 * the view's CustomPreview and unbinds every use case from the provider. It then binds the use
 * cases again, reapplies the stored CameraConfig and lens facing, and reports state code 1004 to
 * the state listener.
 */
package com.prilaren.camcorder.camerakit.view;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.lifecycle.ProcessCameraProvider;

public final class CameraBindRunnable implements Runnable
{
    public final int mode;
    public final CameraPreviewView owner;
    
    public CameraBindRunnable(final CameraPreviewView owner, final int mode) {
        this.mode = mode;
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        final CameraPreviewView owner = this.owner;
        switch (this.mode) {
            case 0:
                CameraPreviewView.initCamera(owner);
                return;
            default: {
                final CustomPreview surfaceHolder = owner.customPreview;
                // Nothing is rebound until both the custom preview and the Preview use case exist;
                // otherwise the runnable returns with no effect.
                if (surfaceHolder != null) {
                    final Preview preview = owner.preview;
                    if (preview != null) {
                        preview.setSurfaceProvider((SurfaceRequest request) -> CustomPreview.bindPreview(surfaceHolder, request));
                        final ProcessCameraProvider cameraProvider = owner.cameraProvider;
                        if (cameraProvider != null) {
                            // Unbinding and clearing the camera reference first means no Camera
                            // from the old binding is left on the view while bindUseCases runs.
                            cameraProvider.unbindAll();
                        }
                        owner.camera = null;
                        owner.bindUseCases();
                        final CameraConfig settings = owner.config;
                        // Config and lens facing are applied after bindUseCases, so they act on
                        // the new binding.
                        settings.applyTo(owner);
                        owner.setLensFacing(settings.lensFacing);
                        final CameraStateListener stateListener = owner.stateCallback;
                        if (stateListener != null) {
                            stateListener.onStateChanged(1004);
                        }
                    }
                }
                return;
            }
        }
    }
}
