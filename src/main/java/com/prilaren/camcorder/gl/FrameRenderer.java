/*
 * Each render call draws one preview frame on the render thread: the layer pipeline renders into a
 * framebuffer taken from the pool, the result is wrapped as a texture frame, passed through the
 * editor owner's pass chain when there is an owner, then drawn over the whole target surface and
 * swapped. Once pipeline is set, timer and fboManager must also be set, since render uses them
 * without checks. The framebuffer and output frame are given back at the end of every call.
 */
package com.prilaren.camcorder.gl;

import android.opengl.GLES20;

import app.altatia.Texture2DFramebufferPool;
import app.effect2.ChainedEffect;
import app.frame.Frame;
import app.frame.RenderRequest;
import app.gl.buffer.FrameBuffer;
import app.gl.filter.FilterRenderer;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.layer.Dimensions;
import app.render2.GlCropPass;
import app.render2.UpsideDownFilterPass;

import com.prilaren.camcorder.edit.controller.ApplyCameraFrameAction;
import com.prilaren.camcorder.edit.controller.GlPreviewController;
import com.prilaren.camcorder.frame.CameraFrameRenderer;
import com.prilaren.vavcomposition.utils.entity.AreaF;

import effect.preset.EffectRenderer;
import surface.WindowSurface;
import vplayer.render.VideoPlayer;

/**
 * The video side of a preview: the player (timer), its layer (pipeline) and the framebuffer pool.
 * render draws the frame at a time through the editor's passes onto the preview surface.
 */
public final class FrameRenderer {
    public final CameraRenderContext context;
    public Dimensions pipeline;
    public VideoPlayer timer;
    public Texture2DFramebufferPool fboManager;
    public FilterRenderer directRenderer;
    /**
     * Long.MIN_VALUE means no time has been seeked yet, so the first render with a real time seeks
     * the timer.
     */
    public long lastTimeUs = Long.MIN_VALUE;

    public FrameRenderer(CameraRenderContext context) {
        this.context = context;
    }

    /**
     * Runs on the render thread with target's surface current. The passes and the final filter
     * of the editor are built on the first frame.
     */
    public void render(WindowSurface target, long timeUs) {
        Dimensions pipeline = this.pipeline;
        // Until a pipeline is set, nothing is drawn and the target is not swapped.
        if (pipeline == null) {
            return;
        }
        // Renders repeated at the same time, such as redrawing a paused frame, skip the seek.
        if (timeUs != lastTimeUs) {
            timer.seekTo(timeUs);
            lastTimeUs = timeUs;
        }
        // Example: a pipeline of 1079.6 x 1920.4 gives a 1080 x 1920 framebuffer.
        int w = Math.round(pipeline.width), h = Math.round(pipeline.height);
        FrameBuffer frameFB = fboManager.acquireFramebuffer(w, h, "preview");
        // The area covers the whole framebuffer, centred at (w/2, h/2), e.g. (540, 960) for 1080 x
        // 1920.
        AreaF area = new AreaF();
        area.width = w;
        area.height = h;
        area.updateBounds();
        area.setCenter(w / 2f, h / 2f);
        pipeline.render(frameFB, area);
        // The texture shares the framebuffer's texture id, so out is released before the
        // framebuffer goes back to the pool.
        GLTexture texture = GLTexture.create2D(frameFB.texture.ids[0], w, h);
        texture.retain();
        Frame out = new RenderRequest(texture, texture, w, h);

        GlPreviewController owner = context.stateHolder == null ? null : context.stateHolder.owner;
        FilterRenderer renderer;
        float[] border = null;
        if (owner != null) {
            // The chain, its manager and the final renderer are built once and kept on the owner,
            // so later frames reuse them; ApplyCameraFrameAction runs only after they are all set.
            if (owner.filterProgram == null) {
                FboManager manager = new FboManager();
                owner.imageFilter = manager;
                owner.filterProgram = new ChainedEffect(new ChainedEffect(new ChainedEffect(new ChainedEffect(
                        new UpsideDownFilterPass(manager), new GlCropPass(manager)),
                        new EffectRenderer(manager)),
                        new CameraFrameRenderer(manager)),
                        new UpsideDownFilterPass(manager));
                owner.frameSource = new FilterRenderer();
                new ApplyCameraFrameAction(owner).invoke();
            }
            out = owner.filterProgram.apply(out);
            renderer = owner.frameSource;
            // Only the first three border components are used, and alpha is forced to 1.
            border = owner.borderColor;
        } else {
            if (directRenderer == null) {
                directRenderer = new FilterRenderer();
            }
            renderer = directRenderer;
        }

        // Framebuffer 0 is the target's window surface, which the caller made current; the
        // viewport uses the target's size, not the frame's, so the frame is scaled to fill it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, target.width, target.height);
        if (border != null) {
            GLES20.glClearColor(border[0], border[1], border[2], 1.0f);
        } else {
            GLES20.glClearColor(0f, 0f, 0f, 1.0f);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        FilterRenderer.drawTexture(renderer, out.getTexture(), null, null, 0x18);
        target.swapBuffers();
        out.release();
        fboManager.recycle(frameFB);
    }
}
