package com.bytedance.sdk.openadsdk.core.widget.u;

import com.prilaren.camcorder.gl.filter.FilterProgram;
import com.prilaren.camcorder.gl.filter.GlFilter;

import java.nio.FloatBuffer;

import shader.ShaderUniforms;

/**
 * The app's shared GL draw steps (each followed by a GL error check under the given stage label)
 * and two coordinate helpers.
 */
public final class GlDrawSteps {

    private GlDrawSteps() {
    }

    /** Starts a draw: the filter's program goes into use. */
    public static void useProgram(GlFilter filter, String stage) {
        filter.getProgram().use();
        GlFilter.checkGlError(stage);
    }

    /** Points the vertex attribute at the buffer; returns the program for the next attribute. */
    public static FilterProgram setAttribute(FilterProgram program, String name, FloatBuffer buffer, String stage, GlFilter filter) {
        program.setAttribute(name, buffer);
        GlFilter.checkGlError(stage);
        return program;
    }

    /** Sets a float uniform; returns the filter's program. */
    public static FilterProgram setFloat(ShaderUniforms uniforms, String name, float value, String stage, GlFilter filter) {
        uniforms.setFloat(name, value);
        GlFilter.checkGlError(stage);
        return filter.getProgram();
    }

    /** Sets a float-vector array uniform of the given component count; returns the filter's program. */
    public static FilterProgram setFloatArray(ShaderUniforms uniforms, String name, float[] values, int components, String stage, GlFilter filter) {
        uniforms.setFloatArray(name, values, components);
        GlFilter.checkGlError(stage);
        return filter.getProgram();
    }

    /** value / size * scale - offset: a pixel coordinate mapped to clip space with (2, 1). */
    public static float pixelToClip(float value, float size, float scale, float offset) {
        return value / size * scale - offset;
    }

    /** A design size scaled by a ratio, in whole pixels. */
    public static int scaledSize(int value, float ratio) {
        return (int) (value * ratio);
    }

    public static int scaledSize(float ratio, float value) {
        return (int) (value * ratio);
    }
}
