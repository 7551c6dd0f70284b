/*
 * Pixelates a frame tagged with a DVELowPixelModel. The same lazily built filter draws the input
 * into a smaller texture, then draws that texture back up to the output size. The intermediate is
 * released and the full-size result returned; any other tag returns the input retained.
 */
package com.prilaren.camcorder.effect.processor;

import kotlin.Lazy;

import android.opengl.GLES20;

import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.DVELowPixelModel;
import render.FilterRenderHelper;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class LowPixelProcessor extends BaseEffectProcessor {

    public final Lazy filter;
    public final FboManager fboAdapter;

    public LowPixelProcessor(FboManager fboAdapter) {
        this.fboAdapter = fboAdapter;
        this.filter = createSource("e76b0837c263cd9b5ab63ec72261b305");
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        DVELowPixelModel dveLowPixelModel = tag instanceof DVELowPixelModel ? (DVELowPixelModel) tag : null;
        if (dveLowPixelModel == null) {
            return input.retain();
        }

        // downscale by the intensity, then scale back up to get the pixelated look
        float exp = 1;
        // With exp 1 this is 1/(1 + 0.19999999·intensity). Intensity 1 gives 1/1.2, so 1080
        // becomes 900. Higher intensities shrink the intermediate texture further.
        float v = 1f / (1 + 0.19999999f * (float) Math.pow(dveLowPixelModel.getIntensity(), exp));
        // Sizes are rounded to whole pixels. Intensity 0 gives v of 1, so both passes run at full
        // size and the image is unchanged in resolution.
        int ws = kotlin.math.MathKt.roundToInt(v * width);
        int hs = kotlin.math.MathKt.roundToInt(v * height);
        GlFilter value = (GlFilter) filter.getValue();
        // First pass: shrink the input into t1 at the reduced size.
        PooledTexture t1 = FilterRenderHelper.obtainTarget(fboAdapter, ws, hs, value);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(value, "1");
        value.drawer.textures.bindTexture(0, input);
        GlFilter.checkGlError("2");
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(value.getProgram(), "position", value.vertexBuffer, "3", value)
                .setAttribute("inputTextureCoordinate", value.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        value.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        GlFilter value1 = (GlFilter) filter.getValue();
        // Second pass: stretch t1 back to the output size. Sampling the smaller texture over the
        // larger area produces the blocky look.
        PooledTexture t2 = FilterRenderHelper.obtainTarget(fboAdapter, width, height, value1);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(value1, "1");
        value1.drawer.textures.bindTexture(0, t1);
        GlFilter.checkGlError("2");
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(value1.getProgram(), "position", value1.vertexBuffer, "3", value1)
                .setAttribute("inputTextureCoordinate", value1.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        value1.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        // Only the intermediate is released; the input stays with the caller and t2 goes back to
        // it.
        t1.release();
        return t2;
    }
}
