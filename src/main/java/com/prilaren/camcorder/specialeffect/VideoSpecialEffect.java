/*
 * Supplies an effect whose frames come from a video file through a VideoFrameReader, drawing into
 * framebuffers borrowed from a shared pool. seekTo moves the reader. getTexture renders the
 * current frame into a fresh framebuffer and returns a texture over it. That framebuffer is kept
 * until the next call or release, when it goes back to the pool.
 */
package com.prilaren.camcorder.specialeffect;

import kotlin.jvm.internal.Intrinsics;

import com.prilaren.camcorder.model.specialeffect.ContentMode;
import com.prilaren.vavcomposition.utils.entity.AreaF;

import app.gl.buffer.FrameBuffer;
import app.gl.texture.GLTexture;
import app.altatia.Texture2DFramebufferPool;
import app.layer.Dimensions;
import app.effect3.VideoFrameReader;

public final class VideoSpecialEffect extends SpecialEffectSource {

    public final float[] vertices;
    public final int order;
    public final float duration;
    public final Texture2DFramebufferPool texturePool;
    public final VideoFrameReader videoReader;
    /**
     * Framebuffer behind the last texture handed out; recycled to the pool once a newer one is
     * rendered or on release.
     */
    public FrameBuffer previousTexture;

    public VideoSpecialEffect(String id, float[] vertices, int order, float duration, ContentMode contentMode, Texture2DFramebufferPool tex2DFBPool, String videoPath) {
        super();
        Intrinsics.checkNotNullParameter(contentMode, "contentMode");
        Intrinsics.checkNotNullParameter(tex2DFBPool, "tex2DFBPool");
        Intrinsics.checkNotNullParameter(videoPath, "videoPath");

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
        Dimensions dimensions = reader.getDimensions();

        float width = dimensions.width;
        float height = dimensions.height;
        // Pool sizes are whole pixels, e.g. 1919.6 x 1080.4 becomes 1920 x 1080, while the render
        // area keeps the exact float size.
        int nw = kotlin.math.MathKt.roundToInt(width);
        int nh = kotlin.math.MathKt.roundToInt(height);
        FrameBuffer frameBuffer = this.texturePool.acquireFramebuffer(nw, nh, "srcFB");
        // Area spans the full frame, centered at half width and height, so the frame fills the
        // framebuffer.
        AreaF areaF = new AreaF();
        areaF.width = width;
        areaF.height = height;
        areaF.updateBounds();
        areaF.setCenter(width / 2.0f, height / 2.0f);
        Intrinsics.checkNotNull(frameBuffer);
        dimensions.render(frameBuffer, areaF);
        // The old framebuffer is recycled only after the new one is rendered, so its texture stays
        // valid until then.
        FrameBuffer ptr = this.previousTexture;
        if (ptr != null) {
            this.texturePool.recycle(ptr);
        }

        this.previousTexture = frameBuffer;
        // The returned texture shares the framebuffer's texture id rather than owning new storage;
        // retain is called before it is handed out.
        GLTexture t = GLTexture.create2D(frameBuffer.texture.ids[0], kotlin.math.MathKt.roundToInt(width), kotlin.math.MathKt.roundToInt(height));
        t.retain();
        return t;
    }

    @Override
    public float[] getVertices() {
        return this.vertices;
    }

    @Override
    public void release() {
        // Releases through the object from getDimensions, then returns the held framebuffer to the
        // pool. Clearing the field keeps a second call from recycling it twice.
        this.videoReader.getDimensions().release();
        FrameBuffer ptr = this.previousTexture;
        if (ptr != null) {
            this.texturePool.recycle(ptr);
            this.previousTexture = null;
        }
    }

    @Override
    public void seekTo(long timeUs) {
        this.videoReader.seek(timeUs);
    }
}
