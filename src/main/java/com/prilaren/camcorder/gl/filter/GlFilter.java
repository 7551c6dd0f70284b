package com.prilaren.camcorder.gl.filter;

import android.opengl.GLES20;

import app.func.Function1;
import app.rotation.BufferUtil;

import java.nio.FloatBuffer;

/**
 * A GL filter: one program drawn over a quad. The vertex and fragment arguments are asset keys
 * of the shaders, or the shader text itself when rawSource is set. The program is built on the
 * first draw, on the GL thread.
 */
public class GlFilter {

    public final FilterProgram program;
    public final FilterDrawer drawer;
    public final boolean singleton;

    /** Quad positions and texture coordinates; callers may refill them or swap in their own. */
    public FloatBuffer vertexBuffer = BufferUtil.createFloatBuffer(BufferUtil.VERTEX_COORDS);
    public FloatBuffer textureBuffer = BufferUtil.createFloatBuffer(BufferUtil.TEXTURE_COORDS_ARRAY);

    public GlFilter(String vertexShader, String fragmentShader) {
        this(vertexShader, fragmentShader, false, false);
    }

    public GlFilter(String vertexShader, String fragmentShader, boolean rawSource) {
        this(vertexShader, fragmentShader, rawSource, false);
    }

    public GlFilter(String vertexShader, String fragmentShader, boolean rawSource, boolean singleton) {
        this.program = new FilterProgram(vertexShader, fragmentShader, rawSource);
        this.singleton = singleton;
        this.drawer = new FilterDrawer(this);
    }

    /** Kotlin default-argument form: bits 4 and 8 of mask leave rawSource and singleton false. */
    public GlFilter(String vertexShader, String fragmentShader, boolean rawSource, boolean singleton, int mask) {
        this(vertexShader, fragmentShader, (mask & 4) == 0 && rawSource, (mask & 8) == 0 && singleton);
    }

    public final FilterProgram getProgram() {
        return program;
    }

    /** One full draw: the step sets textures and uniforms on the drawer, then the quad is drawn. */
    public final void draw(Function1 step) {
        getProgram().use();
        checkGlError("1");
        step.invoke(drawer);
        checkGlError("2");
        getProgram().setAttribute("position", vertexBuffer);
        checkGlError("3");
        getProgram().setAttribute("inputTextureCoordinate", textureBuffer);
        checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("5");
        getProgram().unbind();
    }

    /** Replaces the quad: vertex positions and texture coordinates as x,y pairs. */
    public void setBuffers(float[] vertices, float[] texCoords) {
        vertexBuffer = BufferUtil.createFloatBuffer(vertices);
        textureBuffer = BufferUtil.createFloatBuffer(texCoords);
    }

    public void release() {
        program.release();
    }

    public static void checkGlError(String stage) {
        BufferUtil.checkGlError(stage);
    }

    public static void clearBackground() {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
