/*
 * Draws each frame through a filter renderer with a configurable transform into a new pooled
 * texture of the same size. The renderer comes from a lazy holder and is created on the first
 * apply. release frees it and installs a fresh holder, so a later apply builds a new one.
 */
package app.render2;

import android.opengl.GLES20;

import app.effect2.Effect2;
import app.effect2.KeyedEffect;
import app.gl.filter.FilterRenderer;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;

import com.google.common.collect.AppHelpers;

import app.cache.CacheKey;
import kotlin.Lazy;

import app.frame.Frame;

public final class GlFilterPass implements KeyedEffect {

    public static final CacheKey key = new CacheKey();
    /** The same key under the name some callers use. */
    public static final CacheKey KEY = key;
    public final FboManager texturePool;
    public Lazy filterHolder = kotlin.LazyKt.lazy(IdentityFactory.INSTANCE);

    public GlFilterPass(FboManager pool) {
        this.texturePool = pool;
    }

    /**
     * Passed to the draw as its transform; starts as the identity.
     */
    public float[] transformMatrix = BufferUtil.IDENTITY_MATRIX;

    @Override public Frame apply(Frame env) {
        int w = env.getWidth(),h = env.getHeight();
        // The viewport is set to the frame size so the draw fills the whole output texture.
        GLES20.glViewport(0, 0,w, h);
        PooledTexture outTex = texturePool.createRgbaTexture(w, h);
        texturePool.attachTexture(outTex);

        FilterRenderer filterRenderer=(FilterRenderer) filterHolder.getValue();
        GLTexture input = env.getTexture();

        FilterRenderer.drawTexture(filterRenderer, input,null,transformMatrix, 14);
        texturePool.bindFramebuffer();
        return env.withTexture(outTex);
    }

    @Override
    public Effect2 find(CacheKey searchKey) {
        return com.bumptech.glide.MediaHelpers.findByKey(this, searchKey);
    }

    @Override
    public CacheKey getKey() {
        return key;
    }

    @Override
    public void release() {
        // Only a renderer that was actually created is released; a holder that was never read is
        // left as is.
        if (filterHolder.isInitialized()) {
            ((FilterRenderer) filterHolder.getValue()).release();
            filterHolder = kotlin.LazyKt.lazy(IdentityFactory.INSTANCE);
        }
    }
}
