/*
 * Sharpens a frame in one unsharp-mask shader pass, with settings from the
 * CCDUSMSharpenEffectModel on tag mapped into shader ranges; any other tag returns the input
 * unchanged.
 */
package com.prilaren.camcorder.effect.processor;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.CCDUSMSharpenEffectModel;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;

/**
 * Effect processor for {@link CCDUSMSharpenEffectModel}.
 * Uses the unsharp mask filter to boost details.
 */
public final class SharpenEffectProcessor extends BaseEffectProcessor {
    public final FboManager fboManager;
    public final Lazy sharpenFilter;

    public SharpenEffectProcessor(FboManager fboAdapter) {
        super();
        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");

        this.fboManager = fboAdapter;
        this.sharpenFilter = this.createSource("64823b02c7dae43b5ca1a09f3ec381d8");
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");

        Object tag = this.tag;
        CCDUSMSharpenEffectModel param = tag instanceof CCDUSMSharpenEffectModel ? (CCDUSMSharpenEffectModel) tag : null;
        if (param == null) {
            GLTexture retained = input.retain();
            Intrinsics.checkNotNullExpressionValue(retained, "retain(...)");
            return retained;
        } else {
            // Strength maps linearly: 0 gives -10, 0.5 gives 0 and 1 gives 10.
            float sharpness = param.getStrength() * (float) 20 - (float) 10;
            // Radius 0 gives 1 and radius 1 gives 30.
            float radius = param.getRadius() * (float) 29 + (float) 1;
            float lumthreshold = param.getLumiThreshold();
            float lumiWeaken = param.getLumiWeaken();
            GlFilter filter = (GlFilter) this.sharpenFilter.getValue();
            // The target and iResolution use the input texture's own size, not the width and
            // height arguments.
            int inputWidth = input.width;
            int inputHeight = input.height;
            PooledTexture output = FilterRenderHelper.obtainTarget(this.fboManager, inputWidth, inputHeight, filter);
            GlDrawSteps.useProgram(filter, "1");
            FilterDrawer drawer = filter.drawer;

            drawer.textures.bindTexture(0, input);
            float[] resolution = new float[]{(float)inputWidth, (float)inputHeight};
            ShaderUniforms uniforms = drawer.attributes;
            uniforms.setFloatArray("iResolution", resolution, 2);
            uniforms.setFloat("uRadius", radius);
            uniforms.setFloat("uNumber", sharpness);
            // uThreshold is fixed at 0; only the luminance threshold and weaken values come from
            // the model.
            uniforms.setInt(0, "uThreshold");
            uniforms.setFloat("uLumiThreshold", lumthreshold);
            GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "uLumiWeaken", lumiWeaken, "2", filter), "position", filter.vertexBuffer, "3", filter).setAttribute("inputTextureCoordinate", filter.textureBuffer);
            // Draws with 5, the value of GL_TRIANGLE_STRIP, and 0, 4, matching the glDrawArrays
            // calls in the other processors; output goes to the caller, who owns it.
            FilterRenderHelper.draw("4", 5, 0, 4, "5", filter, this.fboManager);
            return output;
        }
    }
}
