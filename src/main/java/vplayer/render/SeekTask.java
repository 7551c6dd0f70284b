/*
 * Runnable whose kind picks one of two jobs. Kind 0 seeks a GlRenderer's media decoder to a time.
 * Any other kind renders one frame of a PreviewController's video pipeline at that time onto its
 * preview EGL surface. VideoPlayer.seekTo attaches a kind 0 task to the message it sends to the
 * decoder thread.
 */
package vplayer.render;

import android.opengl.GLES20;
import android.util.Log;

import app.device2.MediaDecoder;
import app.preview.PreviewController;
import app.gl.core.GlCore;
import app.gl.render.TextureRenderer;

public final class SeekTask implements Runnable {
    // 0: seek a GlRenderer, otherwise: render a PreviewController frame
    public final int kind;
    public final Object target;
    public final long timeUs;
    public final boolean preSeek;

    public SeekTask(Object target, long timeUs, boolean preSeek, int kind) {
        this.kind = kind;
        this.target = target;
        this.timeUs = timeUs;
        this.preSeek = preSeek;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                GlRenderer renderer = (GlRenderer) this.target;
                long time = this.timeUs;
                boolean pre = this.preSeek;
                // A renderer whose player failed to init is only logged. An abandoned one is
                // skipped because its decoder may already be released.
                if (renderer.initError) {
                    Log.e(renderer.tag, "seekTo: player init error");
                } else {
                    Log.e(renderer.tag, "seekTo: VVVVVVVVVVVVVVVVV seek .................:" + time + "--ispre:" + pre);
                    if (!renderer.abandoned) {
                        MediaDecoder decoder = (MediaDecoder) renderer.player.payload;
                        decoder.seekTo(time, pre);
                    }
                }
                return;
            }
            default: {
                PreviewController controller = (PreviewController) this.target;
                long time = this.timeUs;
                // Rendering needs the preview surface, its EGL surface, the renderer and the EGL
                // helper; if any is missing, the frame is silently dropped.
                if (controller.previewSurface != null && controller.previewEglSurface != null
                        && controller.previewRenderer != null) {
                    GlCore eglHelper = controller.eglHelper;
                    if (eglHelper != null) {
                        try {
                            eglHelper.makeCurrent(controller.previewEglSurface);
                            controller.initVideoEncoder();
                            surface.WindowSurface renderer = controller.previewRenderer;
                            int width = controller.previewWidth;
                            int height = controller.previewHeight;
                            // A zero preview dimension aborts the frame through the catch below.
                            if (width == 0 || height == 0) {
                                throw new RuntimeException("???");
                            }
                            renderer.width = width;
                            renderer.height = height;
                            controller.videoPipeline.render(controller.previewRenderer, time);
                            // glFinish blocks until the GL commands complete, so the frame is
                            // fully drawn before the task returns.
                            GLES20.glFinish();
                        } catch (Throwable e) {
                            Log.e("PreviewController", "requestRenderToPreview: ", e);
                            try {
                                // After a failure the context is made current on the fallback
                                // surface instead of the preview; a failure there is only logged.
                                controller.eglHelper.makeCurrent(controller.fallbackSurface);
                            } catch (Throwable e2) {
                                Log.e("PreviewController", "requestRenderToPreview: ", e2);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
