/*
 * Wraps a VideoFrameReader as an EffectResource. It draws each frame into a pooled framebuffer of
 * fixed size and returns that framebuffer's texture id. The newest framebuffer is kept in
 * previousFrame until the next render or releasePrevious hands it back to the pool, so a returned
 * id is valid only until one of those calls. seek and reset are passed on to the reader.
 */
package app.effect3;

import com.prilaren.camcorder.effect.resource.EffectResource;
import com.prilaren.vavcomposition.utils.entity.AreaF;

import app.gl.buffer.FrameBuffer;

import app.altatia.Texture2DFramebufferPool;

public final class FrameBufferEffect extends EffectResource {
    public final VideoFrameReader pipeline;
    public final int width;
    public final int height;
    public final String effectId;
    public final Texture2DFramebufferPool altaTia;
    /**
     * Holds the framebuffer behind the last returned texture id and owns it until it is recycled.
     */
    public FrameBuffer previousFrame;

    public FrameBufferEffect(String effectId, int width, int height, String path, Texture2DFramebufferPool tex2DFBPool) {
        super();
        this.effectId = effectId;
        this.width = width;
        this.height = height;
        this.altaTia = tex2DFBPool;
        this.pipeline = new VideoFrameReader(tex2DFBPool, path);
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final String getEffectId() {
        return effectId;
    }

    /**
     * Draws the current frame into a fresh framebuffer, recycles the previous one and returns the texture id.
     */
    @Override
    public final int render() {
        FrameBuffer dstFB = altaTia.acquireFramebuffer(width, height, "srcFB");
        // The target area fills the whole framebuffer and is centered on it; a 1920x1080 effect
        // centers at (960, 540).
        AreaF dst = new AreaF();
        dst.width = width;
        dst.height = height;
        dst.updateBounds();
        dst.setCenter(width / 2.0f, height / 2.0f);
        pipeline.getDimensions().render(dstFB, dst);
        // The new buffer is acquired before the old one is recycled, so dstFB cannot be the buffer
        // that was just handed back.
        if (previousFrame != null) {
            altaTia.recycle(previousFrame);
        }
        previousFrame = dstFB;
        return dstFB.texture.ids[0];
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final void reset() {
        pipeline.getDimensions().reset();
    }

    @Override
    public final void releasePrevious() {
        // After this call, the texture id from the last render must no longer be used.
        if (previousFrame != null) {
            altaTia.recycle(previousFrame);
        }
        previousFrame = null;
    }

    @Override
    public final void seek(long atTimeUs) {
        pipeline.seek(atTimeUs);
    }
}
