package app.gl.texture;

import android.opengl.GLES20;

/**
 * A GL framebuffer object made on construction (a GL context must be current), plus room to save
 * the binding that was active before it was bound.
 */
public final class FramebufferHandle {
    public final int id;
    public final Object savedBinding = new int[1];

    /** kind only tells the users apart; every handle is made the same way. */
    public FramebufferHandle(int kind) {
        int[] ids = new int[1];
        GLES20.glGenFramebuffers(1, ids, 0);
        this.id = ids[0];
    }
}
