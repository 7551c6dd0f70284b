package com.prilaren.camcorder.gl.filter;

import android.opengl.GLES20;

import binding.TextureBinder;
import shader.ShaderUniforms;

/** What a draw step of a filter works with: its program, input textures and uniforms. */
public final class FilterDrawer {

    public final FilterProgram program;
    public final TextureBinder textures;
    public final ShaderUniforms attributes;

    public FilterDrawer(GlFilter filter) {
        this.program = filter.getProgram();
        this.textures = new TextureBinder(filter);
        this.attributes = new ShaderUniforms(filter);
    }

    /** Clears the bound target to transparent black. */
    public void clearTarget() {
        GlFilter.clearBackground();
    }
}
