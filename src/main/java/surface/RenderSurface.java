package surface;

import android.opengl.EGLSurface;

import app.gl.core.GlCore;

/**
 * The EGL context of a preview and the 1x1 offscreen surface it is current on when no preview
 * surface is.
 */
public final class RenderSurface {
    public final GlCore core;
    public EGLSurface surface;

    public RenderSurface() {
        core = new GlCore();
        surface = core.createSurface();
    }

    public static void release(RenderSurface renderSurface) {
        GlCore core = renderSurface.core;
        if (renderSurface.surface != null) {
            core.makeNothingCurrent();
            core.releaseSurface(renderSurface.surface);
            renderSurface.surface = null;
        }
        core.release();
    }
}
