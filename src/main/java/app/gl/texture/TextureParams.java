/*
 * Holds the four glTexParameteri values that GLTexture.applyParams sets: the minify and magnify
 * filters and the S and T wrap modes.
 */
package app.gl.texture;

import android.opengl.GLES20;

public final class TextureParams {
    /**
     * Both presets clamp to the edge and differ only in filtering. Their fields are mutable and
     * are read at each applyParams call.
     */
    public static final TextureParams NEAREST = new TextureParams(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    public static final TextureParams LINEAR = new TextureParams(GLES20.GL_LINEAR, GLES20.GL_LINEAR, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    public int minFilter;
    public int magFilter;
    public int wrapS;
    public int wrapT;

    public TextureParams(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }
}
