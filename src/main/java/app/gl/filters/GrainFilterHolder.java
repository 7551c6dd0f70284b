/*
 * Holds a GlFilter whose shader pair is picked by GLES3 support. The static seedTime is a counter
 * shared with GrainStep's variant-0 branch.
 */
package app.gl.filters;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.CamApp;

public final class GrainFilterHolder {
    /**
     * Shared by every instance; each variant-0 grain draw reads it, adds one and keeps it below
     * 1000.
     */
    public static float seedTime = 1.0f;
    public final com.prilaren.camcorder.gl.filter.GlFilter filter;

    public GrainFilterHolder() {
        this.filter = new com.prilaren.camcorder.gl.filter.GlFilter(AppHelpers.supportsGles3(CamApp.appContext) ? "7edbf87ddc4f2eeb80fe9af6543d629b" : "ae16b2348f43b226634c3fe614e64d43", AppHelpers.supportsGles3(CamApp.appContext) ? "96b3382c0a164c9df149b7ca8fb0d3fa" : "26734245ac202f61033647b2da815384");
    }
}
