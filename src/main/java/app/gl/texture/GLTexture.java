/*
 * Wraps one OpenGL ES texture id with its size, format and filter, and counts references so the GL
 * object is deleted only when the last holder releases it. The three constructors upload a Bitmap,
 * wrap an existing id without allocating storage, or allocate storage from raw parameters with
 * optional pixels. toBitmap reads the texture back through a temporary framebuffer and restores
 * the previous binding afterwards. Equality and hashing use only the id.
 */
package app.gl.texture;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLUtils;

import app.rotation.BufferUtil;

import com.prilaren.camcorder.gl.GlDebug;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Objects;

public class GLTexture {

    public final int id;
    public final int width;
    public final int height;
    public final int internalFormat;
    public final int format;
    public final int type;
    public final int target;
    public final int level;
    public final int border;
    /**
     * Last parameters set by applyParams; obtainLike copies them to get a matching pooled texture.
     */
    public TextureParams filter;

    /**
     * Starts at 1 in every constructor; retain adds one, and release deletes the GL texture when
     * the count reaches 0.
     */
    public int refCount;

    public GLTexture(Bitmap bitmap) {
        int textureOut[] = new int[1];
        GLES20.glGenTextures(1, textureOut, 0);
        id = textureOut[0];
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        // internalFormat and format share the value GLUtils derives from the bitmap, because ES
        // 2.0 requires the two to match in a texture upload.
        internalFormat = format = GLUtils.getInternalFormat(bitmap);
        type = GLUtils.getType(bitmap);
        target = GLES20.GL_TEXTURE_2D;
        level = 0;
        border = 0;
        GLES20.glBindTexture(target, id);
        GLUtils.texImage2D(target, 0, format, bitmap, type, 0);
        applyParams(TextureParams.LINEAR);
        refCount = 1;
    }

    public static GLTexture create2D(int id, int width, int height) {
        return new GLTexture(id, GLES20.GL_TEXTURE_2D, width, height);
    }

    // wraps an existing texture id without allocating storage
    public GLTexture(int id, int target, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
        // The format fields are set to RGBA with unsigned bytes whatever the id actually holds,
        // and no parameters are applied, so filter stays null.
        internalFormat = format = GLES20.GL_RGBA;
        type = GLES20.GL_UNSIGNED_BYTE;
        this.target = target;
        level = 0;
        border = 0;
        refCount = 1;
    }

    public GLTexture(int target, int level, int internalFormat, int width, int height, int border, int format, int type,
                     ByteBuffer pixels) {
        int textureOut[] = new int[1];
        GLES20.glGenTextures(1, textureOut, 0);
        id = textureOut[0];
        this.width = width;
        this.height = height;
        this.internalFormat = internalFormat;
        this.format = format;
        this.type = type;
        this.target = target;
        this.level = level;
        this.border = border;
        GLES20.glBindTexture(target, id);
        // pixels may be null, which allocates storage without contents; PooledTexture uses that
        // path.
        GLES20.glTexImage2D(target, level, this.internalFormat, width, height, border, format, type, pixels);
        applyParams(TextureParams.LINEAR);
        refCount = 1;
    }

    public void delete() {
        GLES20.glDeleteTextures(1, new int[]{id}, 0);
    }

    public void release() {
        // The double-release check throws only in debug mode. Outside it, a release at 0 takes the
        // count to -1 and deletes nothing.
        if (refCount <= 0 && GlDebug.debugEnabled) {
            throw new RuntimeException("====== this texture has been released??? ======");
        }

        // Example: one retain after construction gives 2. The first release leaves 1, and the
        // second reaches 0 and calls delete, which PooledTexture overrides to pool the texture.
        if (--refCount == 0) {
            delete();
        }
    }

    public GLTexture retain() {
        ++refCount;
        return this;
    }

    public final void applyParams(TextureParams params) {
        filter = params;
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, params.minFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, params.magFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, params.wrapS);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, params.wrapT);
    }

    public final Bitmap toBitmap(final boolean vFlip) {
        if (internalFormat == GLES30.GL_R8) {
            // single-channel texture: read the red channel into an alpha bitmap
            int[] fbo = new int[1];
            // A temporary framebuffer is attached because glReadPixels reads from the bound
            // framebuffer, not from a texture directly.
            GLES20.glGenFramebuffers(1, fbo, 0);
            int[] previousFbo = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFbo, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, id, 0);
            ByteBuffer buffer = ByteBuffer.allocateDirect(width * height).order(ByteOrder.nativeOrder());
            // A one-byte format makes each row exactly width bytes, for example 3 bytes when width
            // is 3. Alignment 1 keeps those rows unpadded to match the buffer, and the default of
            // 4 is restored right after.
            GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 1);
            GLES20.glReadPixels(0, 0, width, height, GLES30.GL_RED, GLES20.GL_UNSIGNED_BYTE, buffer);
            GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 4);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFbo[0]);
            GLES20.glDeleteFramebuffers(1, fbo, 0);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
            bitmap.copyPixelsFromBuffer(buffer);
            // glReadPixels returns rows bottom-up, so vFlip gives callers a top-down image.
            return vFlip ? BufferUtil.flipVertically(bitmap) : bitmap;
        }
        int[] fbo = new int[1];
        GLES20.glGenFramebuffers(1, fbo, 0);
        int[] previousFbo = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFbo, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, id, 0);
        // Four bytes per RGBA pixel: a 100x50 texture reads 20000 bytes, which matches ARGB_8888's
        // 4 bytes per pixel, so copyPixelsFromBuffer fills the bitmap exactly.
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, 0, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFbo[0]);
        GLES20.glDeleteFramebuffers(1, fbo, 0);
        return vFlip ? BufferUtil.flipVertically(bitmap) : bitmap;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GLTexture)) return false;
        GLTexture that = (GLTexture) o;
        // Two wrappers of the same GL id are equal even if their recorded sizes or formats differ.
        return id == that.id;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(id);
    }

    @Override
    public final String toString() {
        return "GLTexture{" +
                "texture=" + id +
                ", width=" + width +
                ", height=" + height +
                ", internalformat=" + internalFormat +
                ", format=" + format +
                ", type=" + type +
                ", target=" + target +
                ", level=" + level +
                ", border=" + border +
                '}';
    }
}
