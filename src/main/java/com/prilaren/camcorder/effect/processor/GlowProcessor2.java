/*
 * Adds a glow around bright areas of the frame, driven by an ORGlowEffect2Model. The input is
 * copied into a working texture whose longest side is limited by a cap that shrinks as the blur
 * radius grows. A threshold pass keeps the highlights, two rounds of separable blur spread them,
 * and a BlendFilter mixes the result over the full-size input at the model's intensity. Each pass
 * attaches a pooled target from fboAdapter and releases its source once drawn. The blend filter is
 * created on the first blended frame, kept across calls, and its GL program is deleted in
 * releaseFilters.
 */
package com.prilaren.camcorder.effect.processor;

import kotlin.Lazy;

import android.opengl.GLES20;

import app.gl.filter.BlendFilter;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.ORGlowEffect2Model;
import com.prilaren.utils.AppUtils;
import render.FilterRenderHelper;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import shader.ShaderUniforms;

public final class GlowProcessor2 extends BaseEffectProcessor {
    public final Lazy passFilter;
    public final Lazy thresholdFilter;
    public final Lazy horizontalBlurFilter;
    public final Lazy verticalBlurFilter;

    /**
     * Created lazily in process and kept between frames; releaseFilters deletes its program and
     * clears it.
     */
    public BlendFilter blendFilter;
    public final FboManager fboAdapter;

    public GlowProcessor2(FboManager fboAdapter) {
        this.fboAdapter = fboAdapter;
        passFilter = createSource("e76b0837c263cd9b5ab63ec72261b305");
        thresholdFilter = createSource("cde4efee51e46935692fcfa5e9705593");
        horizontalBlurFilter = createSource("a7b869c76f3c61e3b5246dfabd0f8b7b");
        verticalBlurFilter = createSource("1feacca8964da874f66f82320a9f0f71");
    }

    @Override
    public final void releaseFilters() {
        super.releaseFilters();
        BlendFilter blend = blendFilter;
        if (blend != null) {
            int programId = blend.program;
            // A program id of -1 marks one already deleted, so it is never deleted twice.
            if (programId != -1) {
                GLES20.glDeleteProgram(programId);
                blend.program = -1;
            }
        }
        blendFilter = null;
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        ORGlowEffect2Model glowEffect2 = tag instanceof ORGlowEffect2Model ? (ORGlowEffect2Model) tag : null;
        if (glowEffect2 == null) {
            return input.retain();
        }

        // A near-zero intensity or threshold makes the frame pass through unchanged, skipping
        // every render pass.
        if (AppUtils.INSTANCE.isApproxEqual(glowEffect2.getIntensity(), 0.0f) || AppUtils.INSTANCE.isApproxEqual(glowEffect2.getThreshold(), 0.0f)) {
            return input.retain();
        }

        float intensity = glowEffect2.getIntensity();
        float blurRadius = glowEffect2.getBlurRadius();
        float threshold = glowEffect2.getThreshold();

        // working size limit, shrinking as the blur radius grows
        double radius = blurRadius;
        int maxSize;
        if (radius >= 4.0f) {
            maxSize = 300;
        } else {
            // Cubic cap on the working size: radius 0 gives 922, radius 1 gives 657, and radius 4
            // gives 300, which meets the constant used from 4 up.
            maxSize = (int) (
                    -8.68055555555452 * radius * radius * radius +
                            79.86111111110677 * radius * radius -
                            336.1111111111095 * radius +
                            922.222222222222);
        }

        PooledTexture sourceTexture;
        int ws = width;
        int hs = height;
        if (Math.max(ws, hs) > maxSize) {
            // The longest side is scaled to exactly maxSize. Example: 1920x1080 at radius 1 scales
            // by 657/1920, giving 657x370.
            float scale = maxSize * 1.0f / Math.max(ws, hs);
            ws = (int) ((float) Math.rint(ws * scale));
            hs = (int) ((float) Math.rint(hs * scale));
            sourceTexture = passThrough(ws, hs, input);
        } else {
            sourceTexture = passThrough(ws, hs, input);
        }

        GlFilter thresholdValue = (GlFilter) thresholdFilter.getValue();
        // The threshold pass runs at the reduced size, so it and both blurs work on fewer pixels
        // than the output.
        PooledTexture thresholdTexture = FilterRenderHelper.obtainTarget(fboAdapter, ws, hs, thresholdValue);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(thresholdValue, "1");
        FilterDrawer drawer = thresholdValue.drawer;
        drawer.textures.bindTexture(0, sourceTexture);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloat(drawer.attributes,
                        "threshold", threshold, "2", thresholdValue), "position", thresholdValue.vertexBuffer, "3", thresholdValue)
                .setAttribute("inputTextureCoordinate", thresholdValue.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        thresholdValue.getProgram().unbind();
        fboAdapter.bindFramebuffer();
        // The reduced copy is released as soon as the threshold pass has sampled it.
        sourceTexture.release();

        // blur the thresholded highlights
        GLTexture blurTexture = blur(thresholdTexture, blurRadius);

        // release source
        thresholdTexture.release();

        // blur
        float glowBlurRadius = 1f * 4.2f * (float) Math.pow(blurRadius / 40, 0.4f);
        GLTexture glowTexture = blur(blurTexture, glowBlurRadius);
        blurTexture.release();

        // blend
        ws = width;
        // Resets the size to the full output, so the small glow texture is stretched over the
        // whole frame by the blend.
        hs = height;

        BlendFilter blend = blendFilter;
        if (blend == null) {
            blend = new BlendFilter(2);
            blendFilter = blend;
        }

        PooledTexture blendTexture = fboAdapter.createRgbaTexture(ws, hs);
        fboAdapter.attachTexture(blendTexture);
        // Mixes the original input with the glow at the model's intensity.
        blend.draw(intensity, input.id, glowTexture.id);
        fboAdapter.bindFramebuffer();

        glowTexture.release();
        return blendTexture;
    }

    /**
     * Separable blur: a horizontal pass into one target, then a vertical pass into a second target
     * at the same size. The intermediate is released and the vertical result returned; the caller
     * releases the input.
     */
    public final GLTexture blur(GLTexture input, float blurRadius) {
        int width = input.width;
        float widthF = width;
        // Stride scales with texture width against a 1080-wide reference. Example: width 540 with
        // radius 10 gives stride 5, so the blur spans the same share of the frame at any working
        // size.
        float stride = widthF / 1080.0f * blurRadius;
        int height = input.height;

        // horizontal blur
        GlFilter horizontal = (GlFilter) horizontalBlurFilter.getValue();
        PooledTexture hbt = FilterRenderHelper.obtainTarget(fboAdapter, width, height, horizontal);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(horizontal, "1");
        FilterDrawer horizontalDrawer = horizontal.drawer;
        horizontalDrawer.textures.bindTexture(0, input);
        ShaderUniforms horizontalUniforms = horizontalDrawer.attributes;
        horizontalUniforms.setFloat("stride", stride);
        float heightF = height;
        float[] resolution = {widthF, heightF};
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloatArray(horizontalUniforms,
                        "iResolution", resolution, 2, "2", horizontal), "position", horizontal.vertexBuffer, "3", horizontal)
                .setAttribute("inputTextureCoordinate", horizontal.textureBuffer);
        FilterRenderHelper.draw("4", 5, 0, 4, "5", horizontal, fboAdapter);

        // vertical blur
        GlFilter vertical = (GlFilter) verticalBlurFilter.getValue();
        PooledTexture vbt = FilterRenderHelper.obtainTarget(fboAdapter, width, height, vertical);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(vertical, "1");
        FilterDrawer verticalDrawer = vertical.drawer;
        // The vertical pass samples the horizontal result, not the original input.
        verticalDrawer.textures.bindTexture(0, hbt);
        ShaderUniforms verticalUniforms = verticalDrawer.attributes;
        verticalUniforms.setFloat("stride", stride);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloatArray(verticalUniforms,
                        "iResolution", new float[]{widthF, heightF}, 2, "2", vertical), "position", vertical.vertexBuffer, "3", vertical)
                .setAttribute("inputTextureCoordinate", vertical.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        vertical.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        hbt.release();
        return vbt;
    }

    /**
     * Copies input into a new pooled target of the given size; the caller owns the returned
     * texture.
     */
    public final PooledTexture passThrough(int width, int height, GLTexture input) {
        GlFilter value = (GlFilter) passFilter.getValue();
        PooledTexture passThroughTarget = FilterRenderHelper.obtainTarget(fboAdapter, width, height, value);
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(value, "1");
        value.drawer.textures.bindTexture(0, input);
        GlFilter.checkGlError("2");
        com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(value.getProgram(), "position", value.vertexBuffer, "3", value)
                .setAttribute("inputTextureCoordinate", value.textureBuffer);
        FilterRenderHelper.draw("4", 5, 0, 4, "5", value, fboAdapter);
        return passThroughTarget;
    }
}
