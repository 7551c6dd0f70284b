package com.prilaren.camcorder.camerakit.view;

/**
 * Kind 1 runs on the main thread once the preview's GL surface is ready: the use cases are bound
 * again so the camera draws into the new surface.
 */
public final class PreviewTask implements Runnable {
    public final CameraPreviewView host;
    public final int kind;

    public PreviewTask(CameraPreviewView host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1 && this.host.cameraProvider != null) {
            this.host.startPreview();
        }
    }
}
