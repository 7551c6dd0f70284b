package app.render2;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.cache.CacheKey;
import app.frame.Frame;
import app.gl.texture.FboManager;
import app.gl.texture.PooledTexture;

/**
 * The preview's digital zoom: draws the frame scaled by scale about its centre into a new
 * texture of the same size, so 2 shows the middle half. At scale 1 the frame passes unchanged.
 */
public final class BlurPass extends PassthroughPass {

    public static final CacheKey KEY = new CacheKey();

    public float scale = 1.0f;

    private final float[] matrix = new float[16];

    public BlurPass(FboManager pool) {
        super(pool);
    }

    @Override
    public float[] getMatrix() {
        Matrix.setIdentityM(matrix, 0);
        Matrix.scaleM(matrix, 0, scale, scale, 1.0f);
        return matrix;
    }

    @Override
    public CacheKey getKey() {
        return KEY;
    }

    @Override
    public Frame apply(Frame env) {
        if (scale == 1.0f) {
            return env;
        }
        PooledTexture target = pool.createRgbaTexture(env.getWidth(), env.getHeight());
        GLES20.glViewport(0, 0, env.getWidth(), env.getHeight());
        pool.attachTexture(target);
        super.apply(env);
        pool.bindFramebuffer();
        return env.withTexture(target);
    }
}
