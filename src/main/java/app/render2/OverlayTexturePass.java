package app.render2;

import android.opengl.GLES20;

import app.cache.CacheKey;
import app.frame.Frame;
import app.gl.filter.FilterRenderer;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;

/**
 * Blends overlay, when one is set and the pass is enabled, over the frame into a new texture of
 * the frame's size; otherwise the frame passes unchanged.
 */
public final class OverlayTexturePass extends PassthroughPass {

    public static final CacheKey KEY = new CacheKey();

    public boolean enabled = true;

    /** Drawn over the whole frame with its alpha; none by default. */
    public GLTexture overlay;

    public OverlayTexturePass(FboManager pool) {
        super(pool);
    }

    @Override
    public CacheKey getKey() {
        return KEY;
    }

    @Override
    public Frame apply(Frame env) {
        GLTexture overlayTexture = overlay;
        if (!enabled || overlayTexture == null) {
            return env;
        }
        if (renderer == null) {
            renderer = new FilterRenderer();
        }
        PooledTexture target = pool.createRgbaTexture(env.getWidth(), env.getHeight());
        pool.attachTexture(target);
        FilterRenderer.drawTexture(renderer, env.getTexture(), BufferUtil.IDENTITY_MATRIX, null, 0x12);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        FilterRenderer.drawTexture(renderer, overlayTexture, BufferUtil.IDENTITY_MATRIX, null, 0x10);
        GLES20.glDisable(GLES20.GL_BLEND);
        pool.bindFramebuffer();
        return env.withTexture(target);
    }
}
