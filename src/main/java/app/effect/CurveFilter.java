package app.effect;

import com.prilaren.camcorder.gl.filter.GlFilter;

import app.gl.texture.FboManager;

/**
 * The strength range runs from -1 to 1. Each of xs, ys and targetYs holds seven values from 0 to 255.
 */
public final class CurveFilter extends GlFilter {
    public final FboManager fboAdapter;

    public final float minIntensity;
    public final float maxIntensity;

    public float[] xs;
    public float[] ys;
    public final float[] targetYs;
    public float[] slopes;

    public float intensity;

    public CurveFilter(FboManager fboAdapter) {
        super("598e6956bfeb3d74739f99605a798ee9",
            "551521e58a3dd7f90b92ef3166d06b77",
            false, false, 12);
        this.fboAdapter = fboAdapter;

        minIntensity = -1.0f;
        maxIntensity = 1.0f;

        xs = new float[]{0.0f, 1.0f, 2.0f, 10.0f, 92.0f, 220.0f, 255.0f};
        // This differs from xs only at index 2, where it has 5 instead of 2.
        ys = new float[]{0.0f, 1.0f, 5.0f, 10.0f, 92.0f, 220.0f, 255.0f};
        targetYs = new float[]{0.0f, 1.0f, 5.0f, 10.0f, 200.0f, 235.0f, 255.0f};
        slopes = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

        intensity = 0.0f;
    }
}
