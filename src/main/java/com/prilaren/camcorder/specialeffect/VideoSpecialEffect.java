package com.prilaren.camcorder.specialeffect;

import checks.Checks;

import com.prilaren.camcorder.model.specialeffect.ContentMode;
import com.prilaren.vavcomposition.utils.entity.AreaF;

import glframebuffer.FrameBuffer;
import app.gl.texture.GLTexture;
import app.altatia.Texture2DFramebufferPool;
import videodecoder.Dimensions;
import app.effect3.VideoFrameReader;

/**
 * Draws the current video frame into a pooled framebuffer sized to the reader's dimensions. Only
 * one such framebuffer is held between calls.
 */
public final class VideoSpecialEffect extends SpecialEffectSource {

    public final float[] vertices;
    public final int order;
    public final float duration;
    public final Texture2DFramebufferPool texturePool;
    public final VideoFrameReader videoReader;
    public FrameBuffer previousTexture;

    public VideoSpecialEffect(String id, float[] vertices, int order, float duration, ContentMode contentMode, Texture2DFramebufferPool tex2DFBPool, String videoPath) {
        super();
        Checks.checkParameterNotNull(contentMode, "contentMode");
        Checks.checkParameterNotNull(tex2DFBPool, "tex2DFBPool");
        Checks.checkParameterNotNull(videoPath, "videoPath");

        this.vertices = vertices;
        this.order = order;
        this.duration = duration;
        this.texturePool = tex2DFBPool;
        this.videoReader = new VideoFrameReader(texturePool, videoPath);

    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public float getDuration() {
        return this.duration;
    }

    @Override
    public GLTexture getTexture() {

        VideoFrameReader reader = this.videoReader;
        Dimensions dimensions = reader.dimensions;

        float f = dimensions.width;
        float f2 = dimensions.height;
        int nw = com.bumptech.glide.e_2.n0(f);
        int nh = com.bumptech.glide.e_2.n0(f2);
        FrameBuffer frameBuffer = this.texturePool.acquireFramebuffer(nw, nh, "srcFB");
        AreaF areaF = new AreaF();
        areaF.width = f;
        areaF.height = f2;
        areaF.updateBounds();
        // The area covers the full frame and is centered at its midpoint, so the whole frame fills
        // the framebuffer.
        areaF.setCenter(f / 2.0f, f2 / 2.0f);
        Checks.checkNotNull(frameBuffer);
        reader.dimensions.drawTo(frameBuffer, areaF);
        // The previous framebuffer goes back to the pool only after the new one has been acquired
        // and drawn.
        FrameBuffer ptr = this.previousTexture;
        if (ptr != null) {
            this.texturePool.recycle(ptr);
        }

        this.previousTexture = frameBuffer;
        // Wraps the framebuffer's first attachment and retains it before returning.
        GLTexture t = GLTexture.create2D(frameBuffer.attachment.ids[0], com.bumptech.glide.e_2.n0(f), com.bumptech.glide.e_2.n0(f2));
        t.retain();
        return t;
    }

    @Override
    public float[] getVertices() {
        return this.vertices;
    }

    @Override
    public void release() {
        this.videoReader.dimensions.release();
    }

    @Override
    public void seekTo(long timeUs) {
        this.videoReader.seekTo(timeUs);
    }
}
