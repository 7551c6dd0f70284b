package warp;

import app.gl.texture.FboManager;

/**
 * The face-shape warp: the shape mesh drawn with the reshape program, which moves the picture
 * around the face landmarks (points) by the adjustment intensities of both sides.
 */
public final class QuadWarpFilter extends BaseWarpFilter {
    /** Landmarks in [0, 1], x,y pairs. */
    public float[] tempPoints;
    /** Face angle in radians. */
    public float ratio;
    public final float[] xValues = new float[51];
    public final float[] yValues = new float[51];

    public QuadWarpFilter(FboManager fbo) {
        super(fbo, "761891d02eba27b24134ccb17926f9bf", "3790d944a79de0993c0cfd5566c98db3", false);
    }
}
