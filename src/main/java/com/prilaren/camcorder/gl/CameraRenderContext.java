package com.prilaren.camcorder.gl;

import com.prilaren.camcorder.edit.controller.EditStateHolder;
import com.prilaren.vavcomposition.utils.mediametadata.MediaMetadata;

import java.util.concurrent.Executors;

import app.export.NamedThreadFactory;
import app.preview.ActionTask;
import app.preview.PreviewController;
import egl.RenderThread;
import surface.RenderSurface;

/**
 * The preview of one media file in the editor: its scheduler and audio threads, its render
 * thread with an EGL context, and the video and audio sides.
 */
public final class CameraRenderContext extends PreviewController {
    public final MediaMetadata metadata;
    public RenderSurface renderSurface;
    public EditStateHolder stateHolder;

    public CameraRenderContext(MediaMetadata metadata) {
        this.metadata = metadata;
        this.scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(7));
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(8));
        this.videoPipeline = new FrameRenderer(this);
        this.audioMixerHolder = new ReshapeManager(this);
        // The EGL context is created here, so surfaces can be made from any thread; it is made
        // current on the render thread, where every draw runs.
        this.renderSurface = new RenderSurface();
        this.eglHelper = renderSurface.core;
        this.fallbackSurface = renderSurface.surface;
        this.renderHandler = new RenderThread("Pre Render");
        this.renderHandler.post(new ActionTask(this, 3));
        this.renderHandler.post(new ActionTask(this, 1));
    }
}
