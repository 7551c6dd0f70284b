/*
 * A GLTexture that belongs to a TexturePool and adjusts the pool's reference total on
 * construction, retain and release. When its count reaches zero, delete puts it at the head of the
 * free list for FboManager.obtainTexture to reuse, or deletes the GL texture once the pool has
 * been released.
 */
package app.gl.texture;

import android.opengl.GLES20;

import com.prilaren.camcorder.frame.RenderResFactory;

import java.util.LinkedList;

public final class PooledTexture extends GLTexture {

    public final TexturePool pool;
    public RenderResFactory owner;
    public String cacheKey;

    public PooledTexture(TexturePool pool, int target, int level, int internalFormat,
                  int width, int height, int border, int format, int type) {
        super(target, level, internalFormat, width, height, border, format, type, null);
        this.pool = pool;
        pool.refs++;
    }

    @Override
    public final void delete() {
        if (pool.released) {
            super.delete();
        } else {
            // return the texture to the pool and trim the oldest entries beyond the limit
            LinkedList<PooledTexture> freeList = pool.freeList;
            freeList.addFirst(this);
            // Example: with maxSize 50 and 51 entries, one texture is removed from the tail, the
            // oldest end, and its GL texture is deleted.
            if (freeList.size() > pool.maxSize) {
                int deleteNum = Math.min(freeList.size() - pool.maxSize, freeList.size());
                for (int i = 0; i < deleteNum; i++) {
                    PooledTexture texture = freeList.removeLast();
                    GLES20.glDeleteTextures(1, new int[]{texture.id}, 0);
                }
            }
        }
        if (owner != null) {
            owner = null;
        }
    }

    @Override
    public final void release() {
        // pool.refs drops before the base release, which may call delete above and pool this
        // texture.
        pool.refs--;
        super.release();
    }

    @Override
    public final GLTexture retain() {
        pool.refs++;
        super.retain();
        return this;
    }
}
