package app.effect;

import com.prilaren.camcorder.gl.filter.GlFilter;

import app.gl.texture.FboManager;

/**
 * The strength range runs from -1 to 1. Each X array and curveY holds seven values from 0 to 255.
 */
public final class CurveFilter extends GlFilter {
    public final FboManager fboAdapter;

    public final float minStrength;
    public final float maxStrength;

    public float[] shadowCurveX;
    public float[] midCurveX;
    public final float[] curveY;
    public float[] channelGains;

    public float offset;

    public CurveFilter(FboManager fboAdapter) {
        super("598e6956bfeb3d74739f99605a798ee9",
            "551521e58a3dd7f90b92ef3166d06b77",
            false, false, 12);
        this.fboAdapter = fboAdapter;

        minStrength = -1.0f;
        maxStrength = 1.0f;

        shadowCurveX = new float[]{0.0f, 1.0f, 2.0f, 10.0f, 92.0f, 220.0f, 255.0f};
        // This differs from shadowCurveX only at index 2, where it has 5 instead of 2.
        midCurveX = new float[]{0.0f, 1.0f, 5.0f, 10.0f, 92.0f, 220.0f, 255.0f};
        curveY = new float[]{0.0f, 1.0f, 5.0f, 10.0f, 200.0f, 235.0f, 255.0f};
        channelGains = new float[]{1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};

        offset = 0.0f;
    }
}
