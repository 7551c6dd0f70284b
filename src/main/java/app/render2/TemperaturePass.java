package app.render2;

import android.opengl.GLES20;

import app.cache.CacheKey;
import app.frame.Frame;
import app.gl.texture.FboManager;
import app.gl.texture.PooledTexture;

/**
 * Manual white balance: temperature runs 0 to 1 (2000 to 10000 K on the slider, 0.5 neutral).
 * Above 0.5 the frame is warmed (blue lowered), below it cooled (red lowered), by multiplying
 * each channel while drawing into a new texture. Disabled, the frame passes unchanged.
 */
public final class TemperaturePass extends PassthroughPass {

    public static final CacheKey KEY = new CacheKey();

    public boolean disabled;

    public float temperature = 0.5f;

    public TemperaturePass(FboManager pool) {
        super(pool);
    }

    @Override
    public CacheKey getKey() {
        return KEY;
    }

    @Override
    public Frame apply(Frame env) {
        if (disabled || temperature == 0.5f) {
            return env;
        }
        // Channel gains: at 1 red 1, green 1/1.2, blue 0.8/1.2; at 0 the mirror image.
        float shift = (Math.max(0f, Math.min(1f, temperature)) - 0.5f) * 2f;
        float red = 1f + 0.2f * shift;
        float blue = 1f - 0.2f * shift;
        float max = Math.max(red, Math.max(1f, blue));
        PooledTexture target = pool.createRgbaTexture(env.getWidth(), env.getHeight());
        pool.attachTexture(target);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendColor(red / max, 1f / max, blue / max, 1f);
        GLES20.glBlendFunc(GLES20.GL_CONSTANT_COLOR, GLES20.GL_ZERO);
        super.apply(env);
        GLES20.glDisable(GLES20.GL_BLEND);
        pool.bindFramebuffer();
        return env.withTexture(target);
    }
}
