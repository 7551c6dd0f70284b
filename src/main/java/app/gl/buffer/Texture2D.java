package app.gl.buffer;

import android.opengl.GLES20;

/** An RGBA GL_TEXTURE_2D owned by one holder; ids[0] is 0 until allocate succeeds. */
public class Texture2D {
    public final int[] ids = new int[1];
    public Size2 size = new Size2(0, 0);

    /** Creates the texture with storage of the given size; needs a current GL context. */
    public boolean allocate(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        if (isInitialized()) {
            release();
        }
        GLES20.glGenTextures(1, ids, 0);
        if (ids[0] == 0) {
            return false;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        size = new Size2(width, height);
        return true;
    }

    public boolean isInitialized() {
        return ids[0] != 0;
    }

    public int getWidth() {
        return size.width;
    }

    public int getHeight() {
        return size.height;
    }

    public void release() {
        if (ids[0] != 0) {
            GLES20.glDeleteTextures(1, ids, 0);
            ids[0] = 0;
        }
        size = new Size2(0, 0);
    }

    @Override
    public String toString() {
        return "Texture2D{id=" + ids[0] + ", size=" + size + '}';
    }
}
