package app.render2;

import android.opengl.GLES20;

import app.cache.CacheKey;
import app.effect2.Effect2;
import app.effect2.KeyedEffect;
import app.frame.Frame;
import app.gl.filter.FilterRenderer;
import app.gl.texture.FboManager;
import app.gl.texture.PooledTexture;

/**
 * Fits the frame into a width x height texture, keeping its aspect ratio and centring it; the
 * uncovered bands stay transparent. Without a target size the frame passes through.
 */
public final class AspectFitPass implements KeyedEffect {

    public static final CacheKey KEY = new CacheKey();
    /** The same key under the name some callers use. */
    public static final CacheKey key = KEY;
    public final FboManager pool;
    public FilterRenderer renderer;
    public int width;
    public int height;

    public AspectFitPass(FboManager pool) {
        this.pool = pool;
    }

    @Override
    public Frame apply(Frame env) {
        int targetWidth = this.width;
        int targetHeight = this.height;
        if (targetWidth <= 0 || targetHeight <= 0 || env.getWidth() <= 0 || env.getHeight() <= 0) {
            return env;
        }
        FilterRenderer filterRenderer = this.renderer;
        if (filterRenderer == null) {
            filterRenderer = new FilterRenderer();
            this.renderer = filterRenderer;
        }
        // The scale that makes the whole source fit, e.g. 1920x1080 into 1080x1080 gives 0.5625
        // and a 1080x607 band in the middle.
        float scale = Math.min(targetWidth / (float) env.getWidth(), targetHeight / (float) env.getHeight());
        int drawWidth = Math.round(env.getWidth() * scale);
        int drawHeight = Math.round(env.getHeight() * scale);
        PooledTexture outTex = pool.createRgbaTexture(targetWidth, targetHeight);
        pool.attachTexture(outTex);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glViewport((targetWidth - drawWidth) / 2, (targetHeight - drawHeight) / 2, drawWidth, drawHeight);
        // 8 and 0x10 keep both matrices at the identity.
        FilterRenderer.drawTexture(filterRenderer, env.getTexture(), null, null, 0x18);
        pool.bindFramebuffer();
        return env.withTexture(outTex);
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
