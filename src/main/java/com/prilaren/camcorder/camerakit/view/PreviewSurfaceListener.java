/*
 * Follows the TextureView surface lifecycle for a CustomPreview. When the surface becomes
 * available, it clears surfaceDestroyed and queues SurfaceInitializer on the GL thread. When the
 * surface is destroyed, it marks the view so frames stop rendering, and content updates report
 * state 1003 once per surface.
 */
package com.prilaren.camcorder.camerakit.view;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {
    public final CustomPreview preview;

    public PreviewSurfaceListener(CustomPreview preview) {
        this.preview = preview;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        CustomPreview view = this.preview;
        view.surfaceDestroyed = false;
        // glComponentOf builds a new render thread if releaseGlIfSurfaceDestroyed dropped the old
        // one.
        CustomPreview.glComponentOf(view).launchTask(new SurfaceInitializer(view, surfaceTexture, width, height));
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        CustomPreview view = this.preview;
        view.surfaceDestroyed = true;
        view.firstFrameShown = false;
        // Returning false tells the TextureView not to release the SurfaceTexture itself.
        return false;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        CustomPreview view = this.preview;
        if (!view.updatesEnabled) {
            return;
        }
        // frameSeen lags one update behind, so on a fresh view the first update only sets it and
        // 1003 fires on the second. After a destroy, frameSeen stays true, so a new surface fires
        // on its first update.
        if (!view.firstFrameShown && view.frameSeen) {
            view.firstFrameShown = true;
            CameraStateListener sc = view.getStateCallback();
            if (sc != null) {
                sc.onStateChanged(1003);
            }
        }
        this.preview.frameSeen = true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }
}
