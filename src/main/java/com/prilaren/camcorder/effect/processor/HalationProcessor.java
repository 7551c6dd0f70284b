/*
 * Builds a halation effect from eight draws that share one FboManager. The input goes through an
 * edge program, then a horizontal and a vertical pass of one shared program, then a composite with
 * the input, which gives an edge texture. Separately, a color program run on the input gives a
 * texture that the same shared program processes horizontally and then vertically at a quarter of
 * the output size. A final program samples the input, the quarter-size result, the color texture
 * and the edge texture, along with the model's intensity, color, flag and threshold. Each
 * intermediate goes back through releaseTexture once no later pass reads it.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import binding.TextureBinder;
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.ORHalationEffectModel;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

/**
 * Only the final pass reads the effect model; every earlier pass uses fixed constants and depends
 * only on the input and the output size.
 */
public final class HalationProcessor extends BaseEffectProcessor {
    public final FboManager fboAdapter;
    public final Lazy edgeFilter;
    /**
     * One Lazy program serves all four blur-style passes, so each pass sets its uniforms again
     * before drawing.
     */
    public final Lazy blurFilter;
    public final Lazy edgeCompositeFilter;
    public final Lazy colorFilter;
    public final Lazy halationFilter;

    public HalationProcessor(@NonNull FboManager fboAdapter) {
        this.fboAdapter = fboAdapter;
        // This program is built from a pair of keys, while each of the others uses a single key.
        this.edgeFilter = createSourcePair(
                "ee3a5072bb2cd81237b214aaee44dcb4",
                "4fd712893504c0bdf04e24293fa60b84"
        );
        this.blurFilter = createSource("6baaecc57ec8a812726c92b782252cf1");
        this.edgeCompositeFilter = createSource("1b42f7d7d45fb77ee55412d5d191e9fc");
        this.colorFilter = createSource("a7500e7e71ccb8fcb091953d04d28da7");
        this.halationFilter = createSource("803cf9e7cc6a0c207f3384411eb77870");
    }

    @NonNull
    @Override
    public final GLTexture process(int outputWidth, int outputHeight, @NonNull GLTexture input) {
        ORHalationEffectModel model = (tag instanceof ORHalationEffectModel) ? (ORHalationEffectModel) tag : null;
        // A missing or mismatched tag returns the retained input; there is no zero-intensity
        // shortcut, so any model runs all eight draws.
        if (model == null) {
            return input.retain();
        }

        GlFilter thresholdFilter = (GlFilter) edgeFilter.getValue();
        FboManager fbo = this.fboAdapter;
        // Full-size target; u_Amount and u_EdgeWidth are fixed at 1 rather than taken from the
        // model.
        PooledTexture pass1 = FilterRenderHelper.obtainTarget(fbo, outputWidth, outputHeight, thresholdFilter);
        GlDrawSteps.useProgram(thresholdFilter, "1");
        FilterDrawer filter = thresholdFilter.drawer;
        filter.textures.bindTexture(0, input);
        ShaderUniforms filterAttribute = filter.attributes;
        filterAttribute.setFloat("u_Amount", 1.0f);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(filterAttribute, "u_EdgeWidth", 1.0f, "2", thresholdFilter), "position",
                thresholdFilter.vertexBuffer, "3", thresholdFilter)
                .setAttribute("inputTextureCoordinate", thresholdFilter.textureBuffer);
        // FilterRenderHelper.draw finishes this pass; pass1 stays alive until the next pass has
        // drawn from it.
        FilterRenderHelper.draw("4", 5, 0, 4, "5", thresholdFilter, fbo);

        GlFilter blurCopy = (GlFilter) blurFilter.getValue();
        PooledTexture blurredLuma = FilterRenderHelper.obtainTarget(fbo, outputWidth, outputHeight, blurCopy);
        GlDrawSteps.useProgram(blurCopy, "1");
        FilterDrawer blurDrawer = blurCopy.drawer;
        blurDrawer.textures.bindTexture(0, pass1);
        ShaderUniforms blurAttribute = blurDrawer.attributes;
        blurAttribute.setFloat("u_Strength", 1.0f);
        blurAttribute.setFloat("u_Delay", 0.8f);
        // Step (0.5, 0) runs along x; the next pass runs the same program along y with (0, 0.5)
        // and the same strength and delay.
        blurAttribute.setFloatArray("u_BlurStep", new float[]{0.5f, 0.0f}, 2);

        // Screen params hold the output size followed by two 1s, for example {1920, 1080, 1, 1}.
        float[] screenParams = new float[4];
        float widthF = outputWidth;
        screenParams[0] = widthF;
        float heightF = screenParams[1] = outputHeight;
        screenParams[2] = 1.0f;
        screenParams[3] = 1.0f;
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(blurAttribute, "u_ScreenParams", screenParams, 4, "2", blurCopy), "position",
                blurCopy.vertexBuffer, "3", blurCopy)
                .setAttribute("inputTextureCoordinate", blurCopy.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        blurCopy.getProgram().unbind();
        fbo.bindFramebuffer();
        fbo.releaseTexture(pass1);

        // This is the same Lazy instance as the previous pass, so the program is reused and its
        // strength, delay, step and screen params are all set again.
        GlFilter passUse = (GlFilter) blurFilter.getValue();
        PooledTexture blurredEdges = FilterRenderHelper.obtainTarget(fbo, outputWidth, outputHeight, passUse);
        GlDrawSteps.useProgram(passUse, "1");
        blurDrawer = passUse.drawer;
        blurDrawer.textures.bindTexture(0, blurredLuma);
        blurAttribute = blurDrawer.attributes;
        blurAttribute.setFloat("u_Strength", 1.0f);
        blurAttribute.setFloat("u_Delay", 0.8f);
        blurAttribute.setFloatArray("u_BlurStep", new float[]{0.0f, 0.5f}, 2);

        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(blurAttribute, "u_ScreenParams",
                        new float[]{widthF, heightF, 1.0f, 1.0f}, 4, "2", passUse), "position",
                passUse.vertexBuffer, "3", passUse)
                .setAttribute("inputTextureCoordinate", passUse.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        passUse.getProgram().unbind();
        fbo.bindFramebuffer();
        fbo.releaseTexture(blurredLuma);

        GlFilter blendFilter = (GlFilter) edgeCompositeFilter.getValue();
        PooledTexture blendedLuma = FilterRenderHelper.obtainTarget(fbo, outputWidth, outputHeight, blendFilter);
        GlDrawSteps.useProgram(blendFilter, "1");
        FilterDrawer blendDrawer = blendFilter.drawer;
        // The composite reads the untouched input on unit 0 and the two-axis result on unit 1;
        // blendedLuma is kept for the final pass.
        blendDrawer.textures.bindTexture(0, input);
        blendDrawer.textures.bindTexture(1, blurredEdges);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(blendDrawer.attributes, "u_EdgeStrength", 1.0f, "2", blendFilter), "position",
                blendFilter.vertexBuffer, "3", blendFilter)
                .setAttribute("inputTextureCoordinate", blendFilter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        blendFilter.getProgram().unbind();
        fbo.bindFramebuffer();
        fbo.releaseTexture(blurredEdges);

        // The color pass reads the original input again, not the edge chain; its three direction
        // vectors and its amount of 5 are constants.
        GlFilter colorFilterProgram = (GlFilter) colorFilter.getValue();
        PooledTexture colorPass = FilterRenderHelper.obtainTarget(fbo, outputWidth, outputHeight, colorFilterProgram);
        GlDrawSteps.useProgram(colorFilterProgram, "1");
        FilterDrawer colorDrawer = colorFilterProgram.drawer;
        colorDrawer.textures.bindTexture(0, input);

        ShaderUniforms colorAttribute = colorDrawer.attributes;
        colorAttribute.setFloatArray("u_RVec2", new float[]{2.0f, 2.0f}, 2);
        colorAttribute.setFloatArray("u_GVec2", new float[]{-2.0f, 2.0f}, 2);
        colorAttribute.setFloatArray("u_BVec2", new float[]{-2.0f, -2.0f}, 2);
        colorAttribute.setFloatArray("u_ScreenParams", new float[]{widthF, heightF, 1.0f, 1.0f}, 4);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(colorAttribute, "u_Amount", 5.0f, "2", colorFilterProgram), "position",
                colorFilterProgram.vertexBuffer, "3", colorFilterProgram)
                .setAttribute("inputTextureCoordinate", colorFilterProgram.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        colorFilterProgram.getProgram().unbind();
        // Unlike the edge chain, colorPass is not released after its reader, because both the
        // quarter-size pass and the final pass sample it.
        fbo.bindFramebuffer();

        // The glow is blurred at a quarter of the output size.
        float quarterWidth = widthF / 4.0f;
        // For example, 1920x1080 gives a 480x270 target, and the full-size colorPass is drawn into
        // this smaller target.
        int scaledWidth = kotlin.math.MathKt.roundToInt(quarterWidth);
        float quarterHeight = heightF / 4.0f;
        int scaledHeight = kotlin.math.MathKt.roundToInt(quarterHeight);
        GlFilter blurFilterProgram = (GlFilter) blurFilter.getValue();
        PooledTexture dilation = FilterRenderHelper.obtainTarget(fbo, scaledWidth, scaledHeight, blurFilterProgram);
        GlDrawSteps.useProgram(blurFilterProgram, "1");
        blurDrawer = blurFilterProgram.drawer;
        blurDrawer.textures.bindTexture(0, colorPass);
        blurAttribute = blurDrawer.attributes;
        // This horizontal pass uses strength 1.5 with step (1, 0); the vertical pass that follows
        // uses 4.0 with (0, 1), and both use a delay of 0.5.
        blurAttribute.setFloat("u_Strength", 1.5f);
        blurAttribute.setFloat("u_Delay", 0.5f);
        blurAttribute.setFloatArray("u_BlurStep", new float[]{1.0f, 0.0f}, 2);

        float[] res = new float[4];
        // Screen params carry the quarter size, not the output size.
        res[0] = (float) Math.rint(quarterWidth);
        res[1] = (float) Math.rint(quarterHeight);
        res[2] = 1.0f;
        res[3] = 1.0f;

        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(blurAttribute, "u_ScreenParams", res, 4, "2", blurFilterProgram), "position",
                blurFilterProgram.vertexBuffer, "3", blurFilterProgram)
                .setAttribute("inputTextureCoordinate", blurFilterProgram.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        blurFilterProgram.getProgram().unbind();
        fbo.bindFramebuffer();

        // Recomputed from the same quarter values as dilation's size.
        int blurredWidth = kotlin.math.MathKt.roundToInt(quarterWidth);
        int blurredHeight = kotlin.math.MathKt.roundToInt(quarterHeight);
        blurFilterProgram = (GlFilter) blurFilter.getValue();
        PooledTexture blurred = FilterRenderHelper.obtainTarget(fbo, blurredWidth, blurredHeight, blurFilterProgram);
        GlDrawSteps.useProgram(blurFilterProgram, "1");
        blurDrawer = blurFilterProgram.drawer;
        blurDrawer.textures.bindTexture(0, dilation);
        blurAttribute = blurDrawer.attributes;
        blurAttribute.setFloat("u_Strength", 4.0f);
        blurAttribute.setFloat("u_Delay", 0.5f);
        blurAttribute.setFloatArray("u_BlurStep", new float[]{0.0f, 1.0f}, 2);

        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(blurAttribute, "u_ScreenParams",
                        new float[]{(float) Math.rint(quarterWidth), (float) Math.rint(quarterHeight), 1.0f, 1.0f},
                        4, "2", blurFilterProgram), "position",
                blurFilterProgram.vertexBuffer, "3", blurFilterProgram)
                .setAttribute("inputTextureCoordinate", blurFilterProgram.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        blurFilterProgram.getProgram().unbind();
        fbo.bindFramebuffer();
        // dilation has no reader left after this draw.
        fbo.releaseTexture(dilation);

        GlFilter halation = (GlFilter) halationFilter.getValue();
        PooledTexture result = FilterRenderHelper.obtainTarget(fbo, outputWidth, outputHeight, halation);
        GlDrawSteps.useProgram(halation, "1");
        FilterDrawer halationDrawer = halation.drawer;
        // Unit 0 holds the input, unit 1 the quarter-size result, unit 2 the color pass and unit 3
        // the edge composite, all sampled by this one draw.
        halationDrawer.textures.bindTexture(0, input);
        TextureBinder halationTextures = halationDrawer.textures;
        halationTextures.bindTexture(1, blurred);
        halationTextures.bindTexture(2, colorPass);
        halationTextures.bindTexture(3, blendedLuma);

        ShaderUniforms step = halationDrawer.attributes;
        step.setFloatArray("u_Offset", new float[]{0.0f, 0.0f}, 2);
        step.setFloat("u_OriStrength", 1.0f);
        // Only the edge strength follows the model's intensity: 0.8 gives 1.0 and 1 gives 1.25.
        step.setFloat("u_EdgeStrength", model.getIntensity() * 1.25f);
        step.setFloatArray("u_Strength", new float[]{0.3f, 0.2f, 0.1f}, 3);
        step.setFloatArray("u_ScreenParams", new float[]{widthF, heightF, 1.0f, 1.0f}, 4);
        step.setFloatArray("u_Color", new float[]{model.getColorR(), model.getColorG(), model.getColorB()}, 3);
        // The boolean from getCustomed is sent as a float, 1 for true and 0 for false.
        step.setFloat("u_customed", model.getCustomed() ? 1.0f : 0.0f);
        step.setFloat("u_threshold", model.getThreshold());
        GlFilter.checkGlError("2");
        GlDrawSteps.setAttribute(halation.getProgram(), "position", halation.vertexBuffer, "3", halation)
                .setAttribute("inputTextureCoordinate", halation.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        halation.getProgram().unbind();
        fbo.bindFramebuffer();
        // The three inputs of the final pass are released only after its draw; result is handed to
        // the caller, and the input is not released here.
        fbo.releaseTexture(blurred);
        fbo.releaseTexture(colorPass);
        fbo.releaseTexture(blendedLuma);

        return result;
    }
}
