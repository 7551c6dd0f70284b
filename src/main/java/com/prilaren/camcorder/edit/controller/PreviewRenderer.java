/*
 * Renders preview frames onto a SurfaceView's surface through a GlRenderThread. The constructor
 * builds the geometry arrays and a kind-0 SurfaceHolderCallback, and passes a
 * ControllerCoroutineLauncher to the given handler at once. When the surface changes, the callback
 * stores its size, then calls dispatchState and updateVertices, and finally calls
 * restartRenderJob. release flushes and drops the render thread, and after that restartRenderJob
 * launches nothing.
 */
package com.prilaren.camcorder.edit.controller;

import android.graphics.Bitmap;
import android.opengl.EGLSurface;
import android.view.Surface;

import com.prilaren.camcorder.edit.fragment.PreviewRendererReadyHandler;
import com.prilaren.camcorder.gl.GlRenderThread;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import app.effect2.Effect2;
import app.gl.filter.FilterRenderer;
import kotlinx.coroutines.Job;
import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;

public final class PreviewRenderer extends PreviewControllerBase {

    public final kotlin.jvm.functions.Function1 invoker;
    public Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean initialized;
    public final SurfaceHolderCallback surfaceCallback;
    public GlRenderThread glRenderer;
    public GLTexture frameOutput;
    public Bitmap frameBitmap;
    public Job renderJob;
    public final CameraAttributeItem transform;
    /**
     * Pixel rectangle as {x, y, width, height}, read by updateVertices.
     */
    public final int[] viewport;
    /**
     * Four corner x,y pairs in normalized device coordinates, in the order (x0,y0), (x1,y0),
     * (x0,y1), (x1,y1).
     */
    public final float[] vertices;
    public final float[] texCoords;
    public final float[] clearColor;
    public boolean invalid;
    public FilterRenderer filterRenderer;
    public boolean dirty;
    public FboManager frameRenderer;
    public Effect2 player;
    public EGLSurface eglSurface;
    /**
     * While true, restartRenderJob does nothing.
     */
    public boolean released;
    public MediaMetadata metadata;

    public PreviewRenderer(PreviewRendererReadyHandler given) {
        super();
        this.invoker = given;
        this.transform = new CameraAttributeItem();
        this.viewport = new int[]{0, 0, 0, 0};
        this.vertices = new float[8];
        // Texture corners in the same order as vertices, so each texture corner lands on the
        // matching quad corner.
        float[] coords = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
        this.texCoords = coords;
        this.clearColor = new float[]{0.078431375F, 0.078431375F, 0.09411765F};
        this.surfaceCallback = new SurfaceHolderCallback(this, 0);
        // The handler is invoked during construction, before any surface exists.
        given.invoke(new ControllerCoroutineLauncher(this));
    }

    public static final void dispatchState(PreviewRenderer renderer) {
        // The viewport layout work is not done here. It is handed to the handler given to the
        // constructor.
        ViewportLayoutLambda update = new ViewportLayoutLambda(renderer);
        renderer.invoker.invoke(update);
    }

    /** Maps the viewport rectangle onto normalized device coordinates. */
    public static void updateVertices(PreviewRenderer renderer) {
        int[] crop = renderer.viewport;
        // With a zero width or height the vertices keep their previous values, which avoids a
        // float division by zero that would produce infinite or NaN coordinates.
        if (renderer.surfaceHeight != 0) {
            final float half = 0.5F;
            if (renderer.surfaceWidth != 0) {
                // Example: a 1000x800 surface with viewport {100,200,800,400} gives halves 500 and
                // 400, offsetX -0.8, offsetY -0.5, endX 0.8 and endY 0.5.
                float halfWidth = (float) renderer.surfaceWidth * half;
                float halfHeight = (float) renderer.surfaceHeight * half;
                float offsetX = ((float) crop[0] - halfWidth) / halfWidth;
                float offsetY = ((float) crop[1] - halfHeight) / halfHeight;
                float endX = ((float) (crop[0] + crop[2]) - halfWidth) / halfWidth;
                float endY = ((float) (crop[1] + crop[3]) - halfHeight) / halfHeight;
                float[] it = renderer.vertices;
                it[0] = offsetX;
                it[1] = offsetY;
                it[2] = endX;
                it[3] = offsetY;
                it[4] = offsetX;
                it[5] = endY;
                it[6] = endX;
                it[7] = endY;
            }
        }
    }

    @Override
    public final SurfaceHolderCallback getCallback() {
        return this.surfaceCallback;
    }

    @Override
    public final void release() {
        GlRenderThread renderThread = this.glRenderer;
        if (renderThread != null) {
            // The thread is flushed before being dropped. With glRenderer null, a later
            // restartRenderJob stores a null job.
            renderThread.flushFrame();
        }

        this.glRenderer = null;
    }

    @Override
    public final void setMetadata(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    /** Cancels the running frame job and launches a new one on the GL thread. */
    public final void restartRenderJob() {
        // A released renderer keeps its old job reference and starts no new one.
        if (!this.released) {
            Job job = this.renderJob;
            if (job != null) {
                // The previous job is cancelled first, so this method leaves at most one frame job
                // that it started.
                job.cancel(null);
            }

            GlRenderThread renderThread = this.glRenderer;
            this.renderJob = renderThread != null ? renderThread.launchTask(new RenderFrameLambda(this)) : null;
        }
    }
}
