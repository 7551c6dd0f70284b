/*
 * Offsets the color channels of a frame in one draw. The input is rendered through a lazily built
 * program into a pooled target of the same size, using the texel size, the model's per-channel
 * bias and a unit direction vector built from the model's angle. The target is returned to the
 * caller.
 */
package com.prilaren.camcorder.effect.processor;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.ORRGBShiftModel;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class RGBShiftProcessor extends BaseEffectProcessor {
    public final FboManager fboAdapter;
    public final Lazy shiftFilter;

    public RGBShiftProcessor(@NonNull FboManager fboAdapter) {
        this.fboAdapter = fboAdapter;
        shiftFilter = createSourcePair(
            "598e6956bfeb3d74739f99605a798ee9",
            "cbf856d20a5c30263dad00d960895d58"
        );
    }

    @NonNull
    @Override
    public final GLTexture process(int width, int height, @NonNull GLTexture input) {
        ORRGBShiftModel model = (tag instanceof ORRGBShiftModel) ? (ORRGBShiftModel) tag : null;
        // Tags of any other type pass the input through with retain().
        if (model == null) {
            return input.retain();
        }

        GlFilter filter = (GlFilter) shiftFilter.getValue();
        FboManager fbo = this.fboAdapter;
        PooledTexture output = FilterRenderHelper.obtainTarget(fbo, width, height, filter);

        GlDrawSteps.useProgram(filter, "1");
        FilterDrawer drawer = filter.drawer;
        drawer.textures.bindTexture(0, input);

        float[] center = new float[2];
        // One texel in texture coordinates; 1920x1080 gives about (0.00052, 0.00093).
        center[0] = 1.0f / width;
        center[1] = 1.0f / height;
        ShaderUniforms floatParam = drawer.attributes;
        floatParam.setFloatArray("unit", center, 2);
        floatParam.setFloatArray("bias", new float[]{model.getBiasR(), model.getBiasG(), model.getBiasB()}, 3);
        float[] angle = new float[2];
        // getDir is taken in degrees and converted to radians: 0 gives (1, 0), 90 gives about (0,
        // 1) and 180 about (-1, 0).
        angle[0] = (float) Math.cos(model.getDir() / 180.0f * 3.1415927f);
        angle[1] = (float) Math.sin(model.getDir() / 180.0f * 3.1415927f);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(floatParam, "dir", angle, 2, "2", filter), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);
        FilterRenderHelper.draw("4", 5, 0, 4, "5", filter, fbo);
        // The output target is not released here because the caller owns it; the input is left
        // untouched.
        return output;
    }
}
