/*
 * Textures and size are fixed, while extras can change. withTexture passes the extras to a new
 * frame and releases this frame's texture, so texture ownership moves along the chain.
 */
package app.frame;

import app.gl.texture.GLTexture;

import java.util.HashMap;
import java.util.Map;

/** The frame passed between effects. */
public final class RenderRequest implements Frame {
    public final GLTexture texture;
    public final GLTexture secondTexture;
    public final int width;
    public final int height;
    /**
     * putAll in withTexture copies references, so values in the map are shared between frames.
     */
    public final HashMap<String, Object> extras = new HashMap<>();

    public RenderRequest(GLTexture texture, GLTexture secondTexture, int width, int height) {
        this.texture = texture;
        this.secondTexture = secondTexture;
        this.width = width;
        this.height = height;
    }

    /**
     * A frame over the camera's external (OES) texture, which its owner keeps: the chain's first
     * pass copies it into a texture of its own.
     */
    public RenderRequest(int oesTextureId, int width, int height) {
        // The wrapping texture takes the frame's own size.
        this(new GLTexture(oesTextureId, android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES, width, height), null, width, height);
    }

    @Override
    public GLTexture getTexture() {
        return texture;
    }

    @Override
    public GLTexture getSecondTexture() {
        return secondTexture;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public void release() {
        // Only the first texture is released; the second texture is left to its owner.
        texture.release();
    }

    @Override
    public Frame withTexture(GLTexture newTexture) {
        // The new frame takes its size from the new texture, so a pass that outputs 720x1280
        // yields a 720x1280 frame even from a 1080x1920 input.
        RenderRequest result = new RenderRequest(newTexture, secondTexture, newTexture.width, newTexture.height);
        // The extras are copied before release, so later passes still see the values set by
        // earlier ones.
        result.extras.putAll(extras);
        // After this call, the caller must use only the returned frame.
        release();
        return result;
    }
}
