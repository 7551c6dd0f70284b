/*
 * Attaches a preview controller's rendering to a SurfaceView's lifecycle. For a PreviewRenderer, a
 * new Surface object causes every GL resource and the render thread to be released and rebuilt; a
 * size change updates the geometry and restarts the frame job, and destruction queues a detach on
 * the GL thread. For a GlPreviewController, a size change updates the crop geometry and posts a
 * surface attach to the main thread, and destruction clears the player's preview surface. Creation
 * does nothing for that kind.
 */
package com.prilaren.camcorder.edit.controller;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.prilaren.camcorder.gl.GlRenderThread;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.utils.ThreadUtil;

import app.effect2.Effect2;
import app.preview.PreviewController;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;

/**
 * Surface callback shared by the preview controllers: kind 0 drives a {@link PreviewRenderer},
 * any other kind a {@link GlPreviewController}.
 */
public final class SurfaceHolderCallback implements SurfaceHolder.Callback2 {

    public final int kind;
    /**
     * Cast to the subclass that matches kind, so pairing a kind with the wrong subclass throws
     * ClassCastException.
     */
    public final PreviewControllerBase controller;

    public SurfaceHolderCallback(PreviewControllerBase controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        switch (kind) {
            case 0:
                PreviewRenderer renderer = (PreviewRenderer) controller;
                renderer.surface = holder.getSurface();
                renderer.surfaceWidth = width;
                renderer.surfaceHeight = height;
                // The size is stored first because updateVertices reads surfaceWidth and
                // surfaceHeight.
                PreviewRenderer.dispatchState(renderer);
                PreviewRenderer.updateVertices(renderer);
                renderer.restartRenderJob();
                break;
            default:
                GlPreviewController owner = (GlPreviewController) controller;
                owner.surface = holder.getSurface();
                owner.viewWidth = width;
                owner.viewHeight = height;
                owner.readyCallback.invoke(new CropRectUpdateLambda(owner));
                GlPreviewController.updateVertices(owner);
                // Kind 1 attaches only once metadata is set, and it runs on the main thread.
                ThreadUtil.runOnMain(new SurfaceUpdateTask(owner, 1));
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        switch (kind) {
            case 0:
                Surface surface = holder.getSurface();
                PreviewRenderer renderer = (PreviewRenderer) controller;
                // A repeat callback with the same Surface object keeps the existing GL state.
                if (surface != renderer.surface) {
                    GLTexture output = renderer.frameOutput;
                    if (output != null) {
                        output.release();
                    }
                    // Each resource is released, then its field is nulled, so the null checks skip
                    // anything that is already gone.
                    renderer.frameOutput = null;

                    GlRenderThread oldRenderer = renderer.glRenderer;
                    if (oldRenderer != null) {
                        oldRenderer.flushFrame();
                    }

                    FboManager fboManager = renderer.frameRenderer;
                    if (fboManager != null) {
                        fboManager.release();
                    }
                    renderer.frameRenderer = null;

                    Effect2 player = renderer.player;
                    if (player != null) {
                        player.release();
                    }
                    renderer.player = null;

                    GlFilter filter = renderer.filterRenderer;
                    if (filter != null) {
                        filter.release();
                    }
                    renderer.filterRenderer = null;

                    // Recreate the GL thread and attach the new surface on it.
                    renderer.glRenderer = new GlRenderThread(null);
                    // The attach runs as a task on the newly created thread, not on the caller's
                    // thread.
                    renderer.glRenderer.launchTask(new SurfaceAttachLambda(renderer, holder));
                }
                break;
            default:
                // No action on creation; the GlPreviewController attaches from surfaceChanged.
                break;
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        switch (kind) {
            case 0:
                PreviewRenderer renderer = (PreviewRenderer) controller;
                GlRenderThread glRenderer = renderer.glRenderer;
                if (glRenderer != null) {
                    // The detach is queued on the GL thread. If there is no thread, nothing is
                    // queued.
                    glRenderer.launchTask(new SurfaceDetachLambda(renderer));
                }
                break;
            default:
                GlPreviewController owner = (GlPreviewController) controller;
                PreviewController p = owner.gl;
                if (p != null) {
                    // A null surface with a zero size detaches the player's preview output.
                    p.setPreviewSurface(null, 0, 0);
                }
        }
    }

    /**
     * Redraw requests do nothing here.
     */
    @Override
    public final void surfaceRedrawNeeded(SurfaceHolder holder) {
    }
}
