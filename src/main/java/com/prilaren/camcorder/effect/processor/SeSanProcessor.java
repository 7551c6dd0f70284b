/*
 * Shifts the colour channels of a frame tagged with a DVESeSanModel in one direction, using a
 * filter built from a pair of source keys. The filter runs only when the device supports OpenGL ES
 * 3; otherwise, or for other tags, the input is returned retained. The model's values become
 * shader uniforms and one full-size pass renders the result.
 */
package com.prilaren.camcorder.effect.processor;

import kotlin.Lazy;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.DVESeSanModel;
import render.FilterRenderHelper;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import shader.ShaderUniforms;

public final class SeSanProcessor extends BaseEffectProcessor {
    public final Lazy filter;
    public final FboManager fboAdapter;

    public SeSanProcessor(FboManager fboAdapter) {
        this.fboAdapter = fboAdapter;
        filter = createSourcePair("804ce11c66fcd3e611b7dc2fc56e5042", "6ed8a9b012865dcc4426d0d693288f8c");
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        // Without OpenGL ES 3 support the effect is skipped and the frame passes through.
        if (!AppHelpers.supportsGles3(CamApp.appContext)) {
            return input.retain();
        }

        DVESeSanModel parameters = tag instanceof DVESeSanModel ? (DVESeSanModel) tag : null;
        if (parameters == null) {
            return input.retain();
        }

        // Example: for 1920x1080 the diagonal is about 2203, so intensity 10 allows a shift of
        // about 22 pixels.
        float diagonal = (float) Math.sqrt(1f * width * width + height * height);
        float maxMoveLength = parameters.getIntensity() * 0.01f * diagonal;

        // Unit vector for the shift direction; 0 radians gives (1, 0), a shift along x.
        float[] moveDir = {(float) Math.cos(parameters.getRenderRadians()),
                (float) Math.sin(parameters.getRenderRadians())};
        float sigma = parameters.getSigma();
        // One bias value per colour channel, in red, green, blue order, sent as a three-float
        // uniform.
        float[] bias = {parameters.getRBias(), parameters.getGBias(), parameters.getBBias()};

        GlFilter value = (GlFilter) filter.getValue();
        PooledTexture pt = FilterRenderHelper.obtainTarget(fboAdapter, width, height, value);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(value, "1");
        FilterDrawer drawer = value.drawer;
        drawer.textures.bindTexture(0, input);
        ShaderUniforms uniforms = drawer.attributes;
        uniforms.setFloat("maxMoveLength", maxMoveLength);
        uniforms.setFloatArray("moveDir", new float[]{moveDir[0], moveDir[1]}, 2);
        uniforms.setFloatArray("uSize", new float[]{width, height}, 2);
        uniforms.setFloat("sigma", sigma);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloatArray(uniforms,
                        "bias", bias, 3, "2", value), "position", value.vertexBuffer, "3", value)
                .setAttribute("inputTextureCoordinate", value.textureBuffer);
        FilterRenderHelper.draw("4", 5, 0, 4, "5", value, fboAdapter);
        // The caller owns pt; the input is not released here.
        return pt;
    }
}
