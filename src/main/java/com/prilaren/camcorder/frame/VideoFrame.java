/*
 * Overlays a video as a layer texture. update seeks the VideoFrameReader to the playback time.
 * getTexture then takes a framebuffer from the shared pool, sized to the reader's dimensions, and
 * renders the current frame into it. It wraps that framebuffer's texture in a retained GLTexture
 * and swaps it in for the previous framebuffer and texture. release hands both back and releases
 * the reader's dimensions object. getTexture and release make GL calls, so they need a current GL
 * context.
 */
package com.prilaren.camcorder.frame;

import app.gl.buffer.FrameBuffer;
import app.layer.Dimensions;
import app.altatia.Texture2DFramebufferPool;
import app.gl.texture.GLTexture;
import app.effect3.VideoFrameReader;

import com.prilaren.camcorder.model.frame.ContentMode;
import com.prilaren.vavcomposition.utils.entity.AreaF;

import java.util.Objects;

public final class VideoFrame extends FrameLayer {

    public final float[] texCoords;
    public final int order;
    public final float duration;

    public final VideoFrameReader videoReader;
    public final Texture2DFramebufferPool pool;

    /**
     * Backs lastTexture and stays out of the pool until the next getTexture or release, so the
     * texture handed out remains usable until then.
     */
    public FrameBuffer lastFrameBuffer;
    public GLTexture lastTexture;

    public VideoFrame(String id,
                      float[] texCoords, int order, float duration,
                      ContentMode contentMode,
                      Texture2DFramebufferPool tex2DFBPool,
                      String videoPath) {
        super();

        this.texCoords = texCoords;
        this.order = order;
        this.duration = duration;

        this.pool = tex2DFBPool;
        videoReader = new VideoFrameReader(pool, videoPath);
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public float getOpacity() {
        return duration;
    }

    @Override
    public GLTexture getTexture() {
        var reader = videoReader;
        Dimensions overlayDimen = reader.getDimensions();

        float texWidth = overlayDimen.width;
        float texHeight = overlayDimen.height;

        // roundToInt rounds half up, so a width of 1919.5 asks for 1920 pixels. It throws if a
        // dimension is NaN.
        FrameBuffer srcFB = pool.acquireFramebuffer(
                kotlin.math.MathKt.roundToInt(texWidth),
                kotlin.math.MathKt.roundToInt(texHeight),
                "srcFB");
        // Area covering the whole frame, centered on it
        AreaF texRect = new AreaF();
        texRect.width = texWidth;
        texRect.height = texHeight;
        texRect.updateBounds();
        texRect.setCenter(texWidth / 2f, texHeight / 2f);

        // Fails with a NullPointerException before any rendering if the pool gave no framebuffer.
        Objects.requireNonNull(srcFB);
        overlayDimen.render(srcFB, texRect);
        // The previous framebuffer goes back to the pool only after the new one holds the current
        // frame.
        if (lastFrameBuffer != null) {
            pool.recycle(lastFrameBuffer);
        }
        lastFrameBuffer = srcFB;

        // Wraps the framebuffer's first texture id without copying pixels, so the texture is only
        // valid while lastFrameBuffer is kept.
        GLTexture texture = GLTexture.create2D(
                srcFB.texture.ids[0],
                kotlin.math.MathKt.roundToInt(texWidth),
                kotlin.math.MathKt.roundToInt(texHeight));
        // Retained before it is handed out. The matching release happens on the next getTexture
        // call or in release.
        texture.retain();

        if (lastTexture != null) {
            lastTexture.release();
        }
        lastTexture = texture;
        return lastTexture;
    }

    @Override
    public float[] getVertices() {
        return texCoords;
    }

    @Override
    public void release() {
        if (lastTexture != null) {
            lastTexture.release();
            lastTexture = null;
        }
        if (lastFrameBuffer != null) {
            pool.recycle(lastFrameBuffer);
            lastFrameBuffer = null;
        }
        // Releases the reader's dimensions object last, after this layer has handed back the
        // texture and framebuffer it holds.
        videoReader.getDimensions().release();
    }

    @Override
    public void update(long currentTimeUs) {
        // Only positions the reader. The frame at this time is drawn the next time getTexture
        // runs.
        videoReader.seek(currentTimeUs);
    }
}
