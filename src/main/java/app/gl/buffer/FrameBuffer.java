package app.gl.buffer;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A GL framebuffer with one colour texture attached. bind makes it the draw target (with a
 * viewport of its size) and remembers the previous binding, which unbind restores.
 */
public class FrameBuffer {
    public final int[] ids = new int[1];
    public Texture2D texture;
    private final int[] previousBinding = new int[1];

    /** A framebuffer with a new texture of the given size attached, or null if GL fails. */
    public static FrameBuffer create(int width, int height) {
        Texture2D texture = new Texture2D();
        if (!texture.allocate(width, height)) {
            return null;
        }
        FrameBuffer frameBuffer = new FrameBuffer();
        if (!frameBuffer.init()) {
            texture.release();
            return null;
        }
        frameBuffer.attach(texture);
        return frameBuffer;
    }

    public boolean init() {
        if (ids[0] == 0) {
            GLES20.glGenFramebuffers(1, ids, 0);
        }
        return ids[0] != 0;
    }

    public boolean isInitialized() {
        return ids[0] != 0;
    }

    public void attach(Texture2D texture) {
        this.texture = texture;
        int[] previous = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previous, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ids[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture.ids[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previous[0]);
    }

    public int getWidth() {
        return texture == null ? 0 : texture.size.width;
    }

    public int getHeight() {
        return texture == null ? 0 : texture.size.height;
    }

    public void bind() {
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousBinding, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ids[0]);
        GLES20.glViewport(0, 0, getWidth(), getHeight());
    }

    public void unbind() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousBinding[0]);
    }

    /** The attached texture's pixels as GL reads them, bottom row first. */
    public Bitmap readBitmap() {
        int width = getWidth();
        int height = getHeight();
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        bind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        unbind();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        buffer.position(0);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    /** Deletes the attached texture and leaves the framebuffer without one. */
    public void releaseAttachment() {
        if (texture != null) {
            texture.release();
            texture = null;
        }
    }

    /** Deletes the framebuffer object itself. */
    public void destroy() {
        if (ids[0] != 0) {
            GLES20.glDeleteFramebuffers(1, ids, 0);
            ids[0] = 0;
        }
    }

    /** Deletes the framebuffer and its texture. */
    public void release() {
        destroy();
        releaseAttachment();
    }

    @Override
    public String toString() {
        return "FrameBuffer{id=" + ids[0] + ", texture=" + texture + '}';
    }
}
