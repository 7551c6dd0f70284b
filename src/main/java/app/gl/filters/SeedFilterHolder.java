/*
 * Holds a GlFilter whose shader pair is picked by GLES3 support. The static seedTime is a counter
 * shared with GrainStep's non-zero variants.
 */
package app.gl.filters;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.CamApp;

public final class SeedFilterHolder {
    /**
     * Shared by every instance; each draw on that path reads it, adds one and keeps it below 1000.
     */
    public static float seedTime = 1.0f;
    public final com.prilaren.camcorder.gl.filter.GlFilter filter;

    public SeedFilterHolder() {
        this.filter = new com.prilaren.camcorder.gl.filter.GlFilter(AppHelpers.supportsGles3(CamApp.appContext) ? "b1ac838cca1ae58dacc9e17024b30f26" : "969ea642abd4806c83b518eb9a567aa3", AppHelpers.supportsGles3(CamApp.appContext) ? "d320a607babe9181f3ce4cd58f13f596" : "a0d8517d99f267facf02aec359c03b8a");
    }
}
