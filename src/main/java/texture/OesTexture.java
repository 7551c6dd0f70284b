/*
 * Creates and deletes one GL_TEXTURE_EXTERNAL_OES texture whose name is kept in id, where 0 means
 * no texture.
 */
package texture;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

/**
 * An external OES texture name; init and release run on the GL thread that owns the context.
 */
public final class OesTexture {
    public int id;

    public boolean init() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // Name 0 means generation failed. In that case id is left unchanged and init returns
        // false.
        if (textures[0] == 0) {
            return false;
        }
        id = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Unbinding leaves the external target at 0, so later parameter calls cannot change this
        // texture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        return true;
    }

    public void release() {
        if (id != 0) {
            GLES20.glDeleteTextures(1, new int[]{id}, 0);
            // Resetting id to 0 makes a second release do nothing.
            id = 0;
        }
    }
}
