/*
 * Applies an emboss shader to one frame when the inherited tag is an ACIDAEmbossModel. process
 * scales the model's strength, distance and direction to fractions and draws the input through a
 * lazily built filter into a target from the shared FboManager. The input is not released here.
 * The caller gets either that target or the input with an added retain.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.ACIDAEmbossModel;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;

public final class AcidEmbossProcessor extends BaseEffectProcessor {
    public final FboManager fboAdapter;
    public final Lazy embossFilter;

    public AcidEmbossProcessor(FboManager fboManager) {
        Intrinsics.checkNotNullParameter(fboManager, "fboAdapter");
        fboAdapter = fboManager;
        embossFilter = createSource("4cdda108d2341541cf362d41c2edc88f");
    }

    @Override
    public final GLTexture process(int w, int h, GLTexture oriTexture) {
        Intrinsics.checkNotNullParameter(oriTexture, "input");
        // Any other tag, null included, leaves the frame unchanged. The input is retained so the
        // caller can release whatever it gets back, whichever branch ran.
        if (!(tag instanceof ACIDAEmbossModel)) {
            return oriTexture.retain();
        }
        ACIDAEmbossModel tagModel = (ACIDAEmbossModel) tag;
        // Model values are divided by 100, so a strength of 50 becomes 0.5 and 100 becomes 1.0;
        // distance and direction are scaled the same way.
        float strength = tagModel.getStrength()/100f;
        float distance = tagModel.getDistance()/100f;
        float direction = tagModel.getDirection()/100f;

        GlFilter filter = (GlFilter) embossFilter.getValue();

        PooledTexture buffer = FilterRenderHelper.obtainTarget(fboAdapter, w, h, filter);

        GlDrawSteps.useProgram(filter, "1");
        FilterDrawer drawer = filter.drawer;
        drawer.textures.bindTexture(0, oriTexture);
        ShaderUniforms uniforms = drawer.attributes;
        uniforms.setFloat("strengths", strength);
        uniforms.setFloat("distances", distance);
        uniforms.setFloat("direction", direction);

        // iResolution takes the w and h passed in, not the input texture's own width and height.
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(uniforms,
            "iResolution", new float[] {w, h}, 2, "2", filter),
            "position", filter.vertexBuffer, "3", filter)
            .setAttribute("inputTextureCoordinate", filter.textureBuffer);

        FilterRenderHelper.draw("4", GLES20.GL_TRIANGLE_STRIP, 0, 4, "5", filter, fboAdapter);

        return buffer;
    }
}
