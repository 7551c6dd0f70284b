package com.prilaren.camcorder.gl.filter;

import android.opengl.GLES20;

import app.gl.texture.GLTexture;
import app.rotation.BufferUtil;

import com.google.common.collect.AppHelpers;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * One GL program of a filter. The sources are resolved and compiled on first use, on the GL
 * thread; locations are looked up once per name.
 */
public final class FilterProgram {

    public final String vertexSource;
    public final String fragmentSource;
    /** True when the sources are shader text, false when they are asset keys. */
    public final boolean rawSource;

    public int handle = 0;

    private final HashMap<String, Integer> uniformLocations = new HashMap<>();
    private final HashMap<String, Integer> attribLocations = new HashMap<>();
    private final ArrayList<Integer> enabledAttribs = new ArrayList<>();

    public FilterProgram(String vertexSource, String fragmentSource, boolean rawSource) {
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
        this.rawSource = rawSource;
    }

    public int getHandle() {
        if (handle == 0) {
            String vs = rawSource ? vertexSource : AppHelpers.loadShader(vertexSource);
            String fs = rawSource ? fragmentSource : AppHelpers.loadShader(fragmentSource);
            handle = BufferUtil.createProgram(vs, fs);
            uniformLocations.clear();
            attribLocations.clear();
        }
        return handle;
    }

    public void use() {
        GLES20.glUseProgram(getHandle());
    }

    public int getUniformLocation(String name) {
        Integer location = uniformLocations.get(name);
        if (location == null) {
            location = GLES20.glGetUniformLocation(getHandle(), name);
            uniformLocations.put(name, location);
        }
        return location;
    }

    public int getAttribLocation(String name) {
        Integer location = attribLocations.get(name);
        if (location == null) {
            location = GLES20.glGetAttribLocation(getHandle(), name);
            attribLocations.put(name, location);
        }
        return location;
    }

    /** Points a two-component float attribute at the buffer, from its start. */
    public FilterProgram setAttribute(String name, FloatBuffer buffer) {
        int location = getAttribLocation(name);
        if (location >= 0 && buffer != null) {
            buffer.position(0);
            GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, buffer);
            GLES20.glEnableVertexAttribArray(location);
            if (!enabledAttribs.contains(location)) {
                enabledAttribs.add(location);
            }
        }
        return this;
    }

    /** Binds the texture to the unit and points the sampler uniform at that unit. */
    public void setTexture(String name, int unit, GLTexture texture) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
        GLES20.glBindTexture(texture.target, texture.id);
        GLES20.glUniform1i(getUniformLocation(name), unit);
    }

    /** Binds the textures to units 0, 1, 2, ... under the default sampler names. */
    public void setTextures(GLTexture... textures) {
        for (int i = 0; i < textures.length; i++) {
            if (textures[i] != null) {
                setTexture(samplerName(i), i, textures[i]);
            }
        }
    }

    /** inputImageTexture for unit 0, inputImageTexture2 for unit 1, and so on. */
    public static String samplerName(int unit) {
        return unit == 0 ? "inputImageTexture" : "inputImageTexture" + (unit + 1);
    }

    public void setInt(String name, int value) {
        GLES20.glUniform1i(getUniformLocation(name), value);
    }

    public void setFloat(String name, float value) {
        GLES20.glUniform1f(getUniformLocation(name), value);
    }

    public void setVec2(String name, float x, float y) {
        GLES20.glUniform2f(getUniformLocation(name), x, y);
    }

    public void setVec3(float x, float y, float z, String name) {
        GLES20.glUniform3f(getUniformLocation(name), x, y, z);
    }

    public void setVec4(String name, float x, float y, float z, float w) {
        GLES20.glUniform4f(getUniformLocation(name), x, y, z, w);
    }

    /** Uploads values as an array of vectors with the given number of components (1 to 4). */
    public void setFloatArray(String name, float[] values, int components) {
        int location = getUniformLocation(name);
        int count = values.length / components;
        switch (components) {
            case 2:
                GLES20.glUniform2fv(location, count, values, 0);
                break;
            case 3:
                GLES20.glUniform3fv(location, count, values, 0);
                break;
            case 4:
                GLES20.glUniform4fv(location, count, values, 0);
                break;
            default:
                GLES20.glUniform1fv(location, count, values, 0);
                break;
        }
    }

    public void setMatrix(String name, float[] matrix) {
        GLES20.glUniformMatrix4fv(getUniformLocation(name), 1, false, matrix, 0);
    }

    /** Ends a draw: disables the attributes this program enabled and unbinds it. */
    public void unbind() {
        for (int location : enabledAttribs) {
            GLES20.glDisableVertexAttribArray(location);
        }
        enabledAttribs.clear();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (handle != 0) {
            GLES20.glDeleteProgram(handle);
            handle = 0;
        }
        uniformLocations.clear();
        attribLocations.clear();
    }
}
