/*
 * Hands out reusable GL textures and one shared framebuffer for render-to-texture. obtainTexture
 * builds a string key from size and format, then takes a matching entry from the pool's free list
 * or allocates a new PooledTexture, binds it and applies the filter. A PooledTexture released to
 * zero goes back on that list. attachTexture saves the current framebuffer binding and targets the
 * given texture; bindFramebuffer restores the saved binding, so the two calls pair up without
 * nesting. release deletes the framebuffer and all free-list textures and marks the pool released.
 */
package app.gl.texture;

import android.opengl.GLES20;
import android.os.Build;

import com.prilaren.camcorder.frame.RenderResFactory;
import com.prilaren.camcorder.gl.GlDebug;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.ListIterator;

import compat.CompatThreadLocal;
import app.util.DebugLog;

public final class FboManager {

    /**
     * Per-thread value chosen by API level: ThreadLocal.withInitial exists only from API 26, so
     * older releases use CompatThreadLocal.
     */
    public static ThreadLocal threadLocal;

    static {
        if (Build.VERSION.SDK_INT >= 26) {
            threadLocal = ThreadLocal.withInitial(new androidx.emoji2.text.flatbuffer.IdArraySupplier(9));
        } else {
            threadLocal = new CompatThreadLocal(4);
        }
    }

    public final FramebufferHandle framebuffer;
    public final TexturePool pool;
    public final TextureParams defaultParams;
    public final HashSet<Integer> textureIds;
    /**
     * In debug mode this records where the framebuffer was last bound, and it becomes the cause of
     * the nesting exception thrown by attachTexture.
     */
    public RuntimeException lastException;

    public FboManager() {
        textureIds = new HashSet<>();
        defaultParams = TextureParams.LINEAR;
        pool = new TexturePool();
        // Overrides the pool's default of 100, so at most 50 free textures are kept before
        // PooledTexture.delete evicts from the tail.
        pool.maxSize = 50;
        framebuffer = new FramebufferHandle(2);
    }

    public final void logPoolState(String hint) {
        DebugLog.log("logAllNum: ============\t" + hint + "\t============:" + pool.refs, "content");
    }

    public final PooledTexture createRgbaTexture(int width, int height) {
        return createTexture(GLES20.GL_RGBA, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
    }

    public final PooledTexture createTexture(int internalformat, int width, int height, int format, int type) {
        return obtainTexture(GLES20.GL_TEXTURE_2D, 0, internalformat, width, height, 0, format, type, defaultParams);
    }

    public final PooledTexture obtainTexture(int target, int level, int internalformat, int width, int height, int border,
                                          int format, int type, TextureParams filter) {
        RenderResFactory tmp = new RenderResFactory(this, 1);
        // Example: a 1920x1080 RGBA byte texture gives "1920_1080_3553_0_6408_0_6408_5121". The
        // filter is not part of the key, so a reused texture gets its filter reapplied below.
        String key = width + "_" + height + "_" + target + "_" + level + "_" + internalformat + "_" + border + "_"
                + format + "_" + type;
        // reuse the most recently pooled texture with the same parameters
        LinkedList<PooledTexture> freeList = pool.freeList;
        // The scan starts at the tail, where the entries pooled earliest sit, because
        // PooledTexture.delete adds to the head.
        ListIterator<PooledTexture> iterator = freeList.listIterator(freeList.size());
        PooledTexture texture;
        while (true) {
            if (!iterator.hasPrevious()) {
                texture = null;
                break;
            }
            texture = iterator.previous();
            if (key.equals(texture.cacheKey)) {
                iterator.remove();
                break;
            }
        }
        if (texture == null) {
            texture = new PooledTexture(pool, target, level, internalformat, width, height, border, format, type);
            texture.cacheKey = key;
        } else {
            // A reused texture sat at count 0, so retain brings it back to 1 and bumps pool.refs.
            // A new one already starts at 1, and its constructor counted it in refs.
            texture.retain();
        }
        // The texture is bound first because applyParams sets parameters on whatever texture is
        // bound to the target.
        GLES20.glBindTexture(texture.target, texture.id);
        texture.applyParams(filter);
        texture.owner = tmp;
        // Each id handed out is added, and nothing here removes ids from the set.
        textureIds.add(texture.id);
        return texture;
    }

    public final PooledTexture obtainLike(GLTexture gLTexture) {
        return obtainTexture(gLTexture.target, gLTexture.level, gLTexture.internalFormat, gLTexture.width, gLTexture.height, gLTexture.border, gLTexture.format, gLTexture.type, gLTexture.filter);
    }

    public final void releaseTexture(GLTexture gLTexture) {
        gLTexture.release();
    }

    public final void release() {
        GLES20.glDeleteFramebuffers(1, new int[]{framebuffer.id}, 0);
        // Only free-list textures are deleted here. Once released is set, a texture still held is
        // deleted on its own last release instead of returning to the pool.
        for (PooledTexture texture : pool.freeList) {
            GLES20.glDeleteTextures(1, new int[]{texture.id}, 0);
        }
        pool.freeList.clear();
        pool.released = true;
    }

    public final void attachTexture(PooledTexture gLTexture) {
        if (GlDebug.debugEnabled) {
            int[] currentFbo = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, currentFbo, 0);
            if (currentFbo[0] == framebuffer.id) {
                throw new RuntimeException("请检查是否嵌套fbo，或是否已unbind！！", lastException);
            } else {
                lastException = new RuntimeException("bind position");
            }
        }

        // remember the current binding so it can be restored afterwards
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, (int[]) framebuffer.savedBinding, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.id);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, gLTexture.target, gLTexture.id, 0);
        GLES20.glViewport(0, 0, gLTexture.width, gLTexture.height);
    }

    public final void bindFramebuffer() {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, ((int[]) framebuffer.savedBinding)[0]);
    }
}
