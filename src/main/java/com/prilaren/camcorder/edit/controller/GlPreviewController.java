/*
 * Drives a GL preview through a CameraRenderContext that attachSurface creates lazily from the
 * media metadata. Flow sinks change transform and call runOnRenderThread, which applies the change
 * on the context's render thread. updateVertices maps the pixel crop box in cropPadding to
 * clip-space vertices. release, setMetadata and stopRenderer tear the context down and null gl, so
 * the next attachSurface builds a fresh one.
 */
package com.prilaren.camcorder.edit.controller;

import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.prilaren.camcorder.edit.vm.CameraAttributeItem;
import com.prilaren.camcorder.edit.fragment.PreviewRendererReadyHandler;
import com.prilaren.camcorder.edit.fragment.PreviewPlayTimeSeekHandler;
import com.prilaren.camcorder.edit.fragment.PreviewPlayingToggleHandler;
import com.prilaren.camcorder.gl.CameraRenderContext;
import com.prilaren.utils.ThreadUtil;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;
import app.effect2.Effect2;
import app.gl.filter.FilterRenderer;
import app.gl.texture.FboManager;

import java.util.Objects;

public final class GlPreviewController extends PreviewControllerBase {
    public final kotlin.jvm.functions.Function1 seekHandler;
    public final kotlin.jvm.functions.Function1 playingToggleHandler;
    public final RendererRef ownerRef;
    public final CameraAttributeItem transform;
    public FilterRenderer frameSource;
    public FboManager imageFilter;
    public Effect2 filterProgram;
    /**
     * Read by updateVertices as x, y, width and height in view pixels.
     */
    public final int[] cropPadding;
    public final float[] vertices;
    public final float[] texCoords;
    public CameraRenderContext gl;
    public Surface surface;
    public int viewWidth;
    public int viewHeight;
    public boolean ready;
    public final kotlin.jvm.functions.Function1 readyCallback;
    public MediaMetadata metadata;
    public long timestamp;
    public final SurfaceHolderCallback renderCallbacks;
    public boolean dirty;
    public final float[] borderColor;
    public boolean released;

    public GlPreviewController(PreviewRendererReadyHandler readyHandler, PreviewPlayTimeSeekHandler seekHandler, PreviewPlayingToggleHandler playHandler) {
        this.readyCallback = readyHandler;
        this.seekHandler = seekHandler;
        this.playingToggleHandler = playHandler;
        transform = new CameraAttributeItem();
        cropPadding = new int[]{0, 0, 0, 0};
        // Full-view quad in clip space, with corners in the order (-1,-1), (1,-1), (-1,1), (1,1);
        // texCoords lists the matching 0..1 corners in the same order.
        vertices = new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        texCoords = new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
        borderColor = new float[]{0.078431375F, 0.078431375F, 0.09411765F};
        // The ready handler is called before renderCallbacks and ownerRef are assigned, so
        // anything it runs right away sees both as null.
        readyHandler.invoke(new EditCoroutineLauncher(this));
        renderCallbacks = new SurfaceHolderCallback(this, 1);
        ownerRef = new RendererRef(this);
    }

    public static final void runOnRenderThread(GlPreviewController controller) {
        if (controller.released) {
            return;
        }
        kotlin.jvm.functions.Function0 task = new ApplyCameraFrameAction(controller);
        // With no context or handler, handlerThread stays null, the thread check fails and nothing
        // is posted either, so the update waits for a later call.
        HandlerThread handlerThread = null;
        if (controller.gl != null && controller.gl.renderHandler != null) {
            handlerThread = controller.gl.renderHandler.thread;
        }
        // run directly when already on the render thread
        if (Thread.currentThread() == handlerThread) {
            task.invoke();
            return;
        }
        if (controller.gl != null && controller.gl.renderHandler != null) {
            controller.gl.renderHandler.post(new com.prilaren.camcorder.camerakit.videocapture.TaskRunnable(2, task, controller));
        }
    }

    public static void updateVertices(GlPreviewController controller) {
        int[] crop = controller.cropPadding;
        // A zero view size would divide by zero below, so the vertices keep their previous values
        // until the size is known.
        if (controller.viewHeight == 0 || controller.viewWidth == 0) {
            return;
        }
        // Each pixel coordinate maps as (p - half) / half: with viewWidth 1000, crop x 100 and
        // width 800, x1 = -0.8 and x2 = 0.8.
        float halfWidth = controller.viewWidth / 2f;
        float halfHeight = controller.viewHeight / 2f;
        int l = crop[0];
        float x1 = ((float) l - halfWidth) / halfWidth;
        float y1 = ((float) crop[1] - halfHeight) / halfHeight;
        float x2 = ((float) (l + crop[2]) - halfWidth) / halfWidth;
        float y2 = ((float) (crop[1] + crop[3]) - halfHeight) / halfHeight;
        controller.vertices[0] = x1;
        controller.vertices[1] = y1;
        controller.vertices[2] = x2;
        controller.vertices[3] = y1;
        controller.vertices[4] = x1;
        controller.vertices[5] = y2;
        controller.vertices[6] = x2;
        controller.vertices[7] = y2;
    }

    @Override
    public final SurfaceHolderCallback getCallback() {
        return renderCallbacks;
    }

    @Override
    public final void release() {
        stopRenderer(null, null);
    }

    @Override
    public final void setMetadata(MediaMetadata mediaMetadata) {
        metadata = mediaMetadata;
        // Without a positive view size only the metadata is stored. Otherwise the context is torn
        // down, and SurfaceUpdateTask is handed to stopRenderer with the main handler.
        if (viewHeight <= 0 || viewWidth <= 0) {
            return;
        }
        stopRenderer(ThreadUtil.mainHandler, new SurfaceUpdateTask(this, 0));
    }

    public final void attachSurface(Surface s, int f, int p) {
        // setMetadata must come first: requireNonNull throws when no context exists yet and
        // metadata is null.
        if (gl == null) {
            MediaMetadata metadata = this.metadata;
            Objects.requireNonNull(metadata);
            CameraRenderContext context = new CameraRenderContext(metadata);
            if (ownerRef != null) {
                context.listeners.add(ownerRef);
            }
            context.stateHolder = new EditStateHolder(this);
            gl = context;
        }
        if (gl != null) {
            gl.setPreviewSurface(s, f, p);
        }
        // Playback starts only when the context has no active task, running from
        // transform.startTime to transform.endTime.
        boolean shouldPlay = gl != null && !gl.isTaskActive();
        if (!shouldPlay || gl == null) {
            return;
        }
        long startTime = transform.startTime;
        gl.play(startTime, transform.endTime, 0L, 0, startTime, false);
    }

    public final void stopRenderer(Handler h, SurfaceUpdateTask task) {
        // Without a context, the task runs at once on the calling thread and the handler is
        // ignored.
        if (gl == null) {
            if (task != null) {
                task.run();
            }
            return;
        }
        gl.listeners.remove(ownerRef);
        // When the context's playing flag is false, the context is stopped, its flag set, its
        // surface released, and a MediaTask carrying the handler and task is queued before the
        // scheduler is shut down and dropped. Otherwise the task is posted to the handler, or
        // skipped if either is null.
        if (!gl.playing) {
            gl.stopPlayback();
            gl.playing = true;
            gl.releasePreviewSurface();
            gl.scheduler.execute(new androidx.camera.core.processing.MediaTask(gl, 20, h, task));
            gl.scheduler.shutdown();
            gl.scheduler = null;
        } else if (h != null && task != null) {
            h.post(task);
        }
        // gl is cleared in every branch, so the next attachSurface builds a new context.
        gl = null;
    }
}
