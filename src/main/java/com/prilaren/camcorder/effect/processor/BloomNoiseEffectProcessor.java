/*
 * Adds shader noise to a frame when the inherited tag is a CCDBloomingNoiseEffectModel and
 * AppHelpers.supportsGles3 holds. A Bayer switch of 1 renders in two passes through an
 * intermediate one-channel texture; otherwise a single filter draws the result. Both paths send a
 * static seed and advance it, so consecutive frames get different seeds. Targets come from the
 * shared FboManager, and the returned texture belongs to the caller, who must release it.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.CCDBloomingNoiseEffectModel;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.gl.texture.TextureParams;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;

public final class BloomNoiseEffectProcessor extends BaseEffectProcessor {
    public final FboManager fboAdapter;
    public final Lazy firstPassFilter;
    public final Lazy secondPassFilter;
    public final Lazy singlePassFilter;

    /**
     * Static, so every instance advances the same counter. It runs 1, 2, ..., 999, then (999 + 1)
     * % 1000 wraps it to 0 and it continues from 1.
     */
    public static float seedCounter = 1.0f;

    public BloomNoiseEffectProcessor(FboManager fboManager) {
        Intrinsics.checkNotNullParameter(fboManager, "fboAdapter");
        this.fboAdapter = fboManager;

        // Both ternaries run once, in the constructor. A later change in AppHelpers.supportsGles3
        // does not switch these lazily built filters to the other source.
        firstPassFilter = createSourcePair(
            AppHelpers.supportsGles3(CamApp.appHolder.getContext()) ? "7edbf87ddc4f2eeb80fe9af6543d629b" : "ae16b2348f43b226634c3fe614e64d43",
            AppHelpers.supportsGles3(CamApp.appHolder.getContext()) ? "96b3382c0a164c9df149b7ca8fb0d3fa" : "26734245ac202f61033647b2da815384"
        );

        secondPassFilter = createSourcePair(
            "395a923f367582f421694e779f06d987",
            "dd4bbde80142ca92752ec86ac59a142b"
        );

        singlePassFilter = createSourcePair(
            AppHelpers.supportsGles3(CamApp.appHolder.getContext()) ? "b1ac838cca1ae58dacc9e17024b30f26" : "969ea642abd4806c83b518eb9a567aa3",
            AppHelpers.supportsGles3(CamApp.appHolder.getContext()) ? "d320a607babe9181f3ce4cd58f13f596" : "a0d8517d99f267facf02aec359c03b8a"
        );
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");
        
        if (!(tag instanceof CCDBloomingNoiseEffectModel)) {
            return input.retain();
        }

        CCDBloomingNoiseEffectModel model = (CCDBloomingNoiseEffectModel) tag;
        float intensity = model.getNoiseIntensity();
        // Only a value of exactly 1 selects the two-pass path; 0 or any other value takes the
        // single pass.
        boolean bayerOn = model.getBayerSwitch() == 1;

        // When AppHelpers.supportsGles3 is false the effect is skipped entirely, even if the model
        // asks for noise.
        if (!AppHelpers.supportsGles3(CamApp.appHolder.getContext())) {
            return input.retain();
        }

        // Sizes come from the input texture itself; the width and height parameters are not read
        // in this method.
        final int w = input.width;
        final int h = input.height;
        // invW and invH are the size of one pixel in texture coordinates. For a 1920x1080 input
        // they are about 0.00052 and 0.00093, sent together with the size as four floats.
        final float fw = w, fh = h, invW = 1.0f / fw, invH = 1.0f / fh;

        final FboManager fbm = fboAdapter;

        if (bayerOn) {
            // temp1 is a one-channel texture (GL_R8 with GL_RED, one unsigned byte per pixel) at
            // the input size and holds the first pass's output. temp2, from obtainLike(input),
            // receives the final result.
            PooledTexture temp1 = fbm.obtainTexture(
                GLES20.GL_TEXTURE_2D, 0, GLES30.GL_R8, w, h, 0, GLES30.GL_RED, GLES20.GL_UNSIGNED_BYTE, TextureParams.NEAREST);
            PooledTexture temp2 = fbm.obtainLike(input);

            GlFilter firstFilter = (GlFilter) firstPassFilter.getValue();
            // Attaching temp1 before the program is used makes the first draw write into it.
            fbm.attachTexture(temp1);

            firstFilter.getProgram().use();
            GlFilter.checkGlError("1");

            FilterDrawer firstDrawer = firstFilter.drawer;
            firstDrawer.textures.bindTexture(0, input);
            ShaderUniforms firstUniforms = firstDrawer.attributes;
            firstUniforms.setFloatArray("sourceSize", new float[] {fw, fh, invW, invH}, 4);
            firstUniforms.setFloatArray("firstRed", new float[] {0.0f, 0.0f}, 2);
            // The seed is sent before it is incremented, so this frame uses the current value and
            // the next frame the following one.
            firstUniforms.setFloat("seed", seedCounter);

            seedCounter = (seedCounter + 1) % 1000.0f;

            GlDrawSteps.setAttribute(GlDrawSteps.setFloat(firstUniforms, "noiseIntensity", intensity, "2", firstFilter),
                "position", firstFilter.vertexBuffer, "3", firstFilter)
                .setAttribute("inputTextureCoordinate", firstFilter.textureBuffer);

            FilterRenderHelper.draw("4", GLES20.GL_TRIANGLE_STRIP, 0, 4, "5", firstFilter, fbm);

            GlFilter secondFilter = (GlFilter) secondPassFilter.getValue();

            // Switching the attachment to temp2 redirects the second draw, which samples temp1 on
            // unit 0.
            fbm.attachTexture(temp2);

            secondFilter.getProgram().use();
            GlFilter.checkGlError("1");

            FilterDrawer secondDrawer = secondFilter.drawer;
            secondDrawer.textures.bindTexture(0, temp1);
            ShaderUniforms secondUniforms = secondDrawer.attributes;
            secondUniforms.setFloatArray("sourceSize", new float[] {fw, fh, invW, invH}, 4);

            GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(secondUniforms,
                "firstRed", new float[] {0.0f, 0.0f}, 2, "2", secondFilter),
                "position", secondFilter.vertexBuffer, "3", secondFilter)
                .setAttribute("inputTextureCoordinate", secondFilter.textureBuffer);

            GlFilter.checkGlError("4");

            // The second pass is drawn with explicit calls: draw, unbind the program, then rebind
            // the manager's framebuffer.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GlFilter.checkGlError("5");

            secondFilter.getProgram().unbind();

            fbm.bindFramebuffer();

            // temp1 is only an intermediate, so it is released here. temp2 goes to the caller.
            temp1.release();
            return temp2;
        }

        else {
            GlFilter filter = (GlFilter) singlePassFilter.getValue();

            // The single-pass target is sized from the input's own width and height, like the
            // two-pass textures.
            PooledTexture buffer = FilterRenderHelper.obtainTarget(fbm, w, h, filter);

            GlDrawSteps.useProgram(filter, "1");

            FilterDrawer drawer = filter.drawer;
            drawer.textures.bindTexture(0, input);
            ShaderUniforms uniforms = drawer.attributes;
            uniforms.setFloat("seed", seedCounter);

            seedCounter = (seedCounter + 1) % 1000.0f;

            uniforms.setFloatArray("sourceSize", new float[] {fw, fh, invW, invH}, 4);

            GlDrawSteps.setAttribute(
                GlDrawSteps.setFloat(uniforms, "noiseIntensity", intensity, "2", filter),
                "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);

            FilterRenderHelper.draw("4", GLES20.GL_TRIANGLE_STRIP, 0, 4, "5", filter, fbm);

            return buffer;
        }
    }
}
