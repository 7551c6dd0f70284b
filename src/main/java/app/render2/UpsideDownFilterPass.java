/*
 * Flips each frame by drawing it into a new pooled texture of the same size, using
 * BufferUtil.UPSIDE_MATRIX as the matrix that getMatrix returns. The drawing itself is done by
 * PassthroughPass.apply while that texture is attached.
 */
package app.render2;

import app.gl.texture.FboManager;
import app.gl.texture.PooledTexture;
import app.rotation.BufferUtil;

import app.cache.CacheKey;

import app.frame.Frame;

public final class UpsideDownFilterPass extends PassthroughPass {

    public static final CacheKey key = new CacheKey();

    @Override
    public float[] getMatrix() {
        return upsideMatrix;
    }

    @Override
    public CacheKey getKey() {
        return key;
    }

    public final float[] upsideMatrix;

    public boolean enabled;

    public UpsideDownFilterPass(FboManager renderer) {
        super(renderer);
        float[] UPSIDE_MATRIX = BufferUtil.UPSIDE_MATRIX;
        upsideMatrix = UPSIDE_MATRIX;
        enabled = true;
    }

    @Override
    public Frame apply(Frame env) {
        // When disabled, the frame passes through without a draw.
        if (!enabled) {
            return env;
        }

        int flipWidth = env.getWidth();
        int flipHeight = env.getHeight();

        FboManager fboManager = pool;

        PooledTexture flipTarget = fboManager.createRgbaTexture(flipWidth, flipHeight);
        fboManager.attachTexture(flipTarget);

        // The parent's return value is not used; the result is built from flipTarget instead.
        super.apply(env);
        fboManager.bindFramebuffer();

        return env.withTexture(flipTarget);
    }

}
