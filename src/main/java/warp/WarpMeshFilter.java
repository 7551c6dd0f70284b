package warp;

import app.gl.texture.FboManager;

/** The mouth warp: curves below the mouth moved against the unmoved ones. */
public final class WarpMeshFilter extends BaseWarpFilter {
    public WarpMeshFilter(FboManager fbo) {
        super(fbo);
    }
}
