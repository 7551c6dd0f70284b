/*
 * Draws a vignette over a frame when the inherited tag is a CCDDarkCornerModel. It sends the
 * model's intensity and inner and outer radii derived from it to a lazily built filter. The result
 * is drawn into a target from the shared FboManager and returned to the caller; the input itself
 * is not released here.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.CCDDarkCornerModel;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;

public final class DarkCornerProcessor extends BaseEffectProcessor {
    public final FboManager fboAdapter;
    public final Lazy vignetteFilter;

    public DarkCornerProcessor(FboManager fboManager) {
        Intrinsics.checkNotNullParameter(fboManager, "fboAdapter");
        fboAdapter = fboManager;
        vignetteFilter = createSource("8e10136073259e917973e75c4f13360e");
    }

    @Override
    public final GLTexture process(int w, int h, GLTexture oriTexture) {
        Intrinsics.checkNotNullParameter(oriTexture, "input");
        
        if (!(tag instanceof CCDDarkCornerModel)) {
            return oriTexture.retain();
        }

        CCDDarkCornerModel tagModel = (CCDDarkCornerModel) tag;
        float intensity = tagModel.getIntensity();
        // Radii are rescaled: an inner value of 1.0 gives 0.3, and an outer value of 1.0 gives
        // 0.6. An outer value of 0 gives 0.1, so a non-negative outer value never yields a radius
        // below 0.1.
        float radiusInner = 0.3f * tagModel.getInnerRadius();
        float radius = 0.5f * tagModel.getOuterRadius() + 0.1f;

        GlFilter filter = (GlFilter) vignetteFilter.getValue();

        PooledTexture buffer = FilterRenderHelper.obtainTarget(fboAdapter, w, h, filter);

        GlDrawSteps.useProgram(filter, "1");
        FilterDrawer drawer = filter.drawer;
        drawer.textures.bindTexture(0, oriTexture);
        ShaderUniforms uniforms = drawer.attributes;
        uniforms.setFloat("strength", intensity);
        uniforms.setFloat("radiusInner", radiusInner);
        uniforms.setFloat("radius", radius);

        // Mode -1.0 is sent with no texture on unit 1. DarkCornerMaskProcessor sends 1.0 to the
        // same shader source with its mask bound there.
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms,
            "mode", -1.0f, "2", filter),
            "position", filter.vertexBuffer, "3", filter)
            .setAttribute("inputTextureCoordinate", filter.textureBuffer);

        FilterRenderHelper.draw("4", GLES20.GL_TRIANGLE_STRIP, 0, 4, "5", filter, fboAdapter);

        return buffer;
    }
}
