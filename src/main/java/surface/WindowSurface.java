/*
 * Pairs an EGL window surface with the GlCore it is used with, so making it current and presenting
 * a frame both go through that core. width and height can be reassigned.
 */
package surface;

import android.opengl.EGLSurface;

import app.gl.core.GlCore;

/**
 * A window EGL surface with the size frames are drawn at.
 */
public final class WindowSurface {
    public final GlCore core;
    public final EGLSurface eglSurface;
    public int width;
    public int height;

    public WindowSurface(GlCore core, EGLSurface eglSurface, int width, int height) {
        this.core = core;
        this.eglSurface = eglSurface;
        this.width = width;
        this.height = height;
    }

    public void makeCurrent() {
        core.makeCurrent(eglSurface);
    }

    public boolean swapBuffers() {
        return core.swapBuffers(eglSurface);
    }
}
