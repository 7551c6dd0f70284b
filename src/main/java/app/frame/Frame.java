package app.frame;

import app.gl.texture.GLTexture;

import java.util.Map;

/**
 * One frame going through the effect chain: its texture (which the holder owns one reference
 * of), a second texture some passes read, the size, and extras set by earlier passes.
 */
public interface Frame {
    GLTexture getTexture();

    GLTexture getSecondTexture();

    int getWidth();

    int getHeight();

    Map<String, Object> getExtras();

    /** Drops this frame's reference to its texture. */
    void release();

    /**
     * A frame with the given texture in place of this one's, the same second texture and extras;
     * this frame is released.
     */
    Frame withTexture(GLTexture texture);
}
