package app.render2;

import app.cache.CacheKey;
import app.effect2.Effect2;
import app.effect2.KeyedEffect;
import app.frame.Frame;
import app.gl.filter.FilterRenderer;
import app.gl.texture.FboManager;
import app.rotation.BufferUtil;

/**
 * Draws the frame's texture through getMatrix() into whatever target is bound (at the end of a
 * chain, the window or encoder surface) and hands the frame on unchanged.
 */
public class PassthroughPass implements KeyedEffect {

    public static final CacheKey KEY = new CacheKey();
    public final FboManager pool;
    public FilterRenderer renderer;

    public PassthroughPass(FboManager pool) {
        this.pool = pool;
    }

    /** Vertex transform of the draw; the identity here. */
    public float[] getMatrix() {
        return BufferUtil.IDENTITY_MATRIX;
    }

    @Override
    public Frame apply(Frame env) {
        FilterRenderer filterRenderer = this.renderer;
        if (filterRenderer == null) {
            filterRenderer = new FilterRenderer();
            this.renderer = filterRenderer;
        }
        // 2 clears the target first, 0x10 keeps the texture matrix at the identity.
        FilterRenderer.drawTexture(filterRenderer, env.getTexture(), getMatrix(), null, 0x12);
        return env;
    }

    @Override
    public Effect2 find(CacheKey searchKey) {
        return com.bumptech.glide.MediaHelpers.findByKey(this, searchKey);
    }

    @Override
    public CacheKey getKey() {
        return KEY;
    }

    @Override
    public void release() {
        FilterRenderer filterRenderer = this.renderer;
        if (filterRenderer != null) {
            filterRenderer.release();
        }
        this.renderer = null;
    }
}
