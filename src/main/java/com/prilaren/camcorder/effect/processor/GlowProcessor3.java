/*
 * Adds a glow to a frame in five GPU passes that share one FboManager. The input is drawn through
 * a first program into a working texture no larger than 1080 on its long side. A second program
 * then applies the strength and a remapped threshold, and two more programs run in sequence on
 * that result with a stride scaled to the working width. A last pass at full size combines the
 * input, that result and a tone-curve texture. Each intermediate pooled texture is released right
 * after the pass that reads it, and the curve texture is kept across calls until the intensity
 * changes or releaseFilters clears it.
 */
package com.prilaren.camcorder.effect.processor;

import android.graphics.PointF;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import binding.TextureBinder;
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.ORGlowEffectModel;
import app.curve.CurveTexture;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.refund.FileUtils;

import java.util.List;

/**
 * Holds lazily built programs and a cached curve; every step of process issues GLES20 calls, so it
 * needs a current GL context.
 */
public final class GlowProcessor3 extends BaseEffectProcessor {
    /**
     * Upper bound for the long side of the working textures, and also the divisor that turns the
     * working width into the stride, so a 1080-wide working texture gets a stride of 4.
     */
    private static final int LIMIT_SIZE = 1080;
    public final FboManager fboAdapter;
    /**
     * Each program is wrapped in a Kotlin Lazy, so it is only built on the first getValue call
     * inside process or blurPass.
     */
    public final Lazy brightFilter;
    public final Lazy thresholdFilter;
    public final Lazy blurFilterA;
    public final Lazy blurFilterB;
    public final Lazy compositeFilter;
    /**
     * Lazily creates the CurveTexture from DefaultStateFactory; it keeps its strength, control
     * points and texture between calls, which lets process skip rebuilding it.
     */
    public final Lazy curveHolder;

    public GlowProcessor3(@NonNull FboManager fboAdapter) {
        this.fboAdapter = fboAdapter;
        brightFilter = createSource("e76b0837c263cd9b5ab63ec72261b305");
        thresholdFilter = createSource("756b1872f557d0a53e5f4d038c265a49");
        blurFilterA = createSource("a7b869c76f3c61e3b5246dfabd0f8b7b");
        blurFilterB = createSource("1feacca8964da874f66f82320a9f0f71");
        compositeFilter = createSource("2f63dc4891bc0efc250579d0a8df3a54");
        curveHolder = kotlin.LazyKt.lazy(DefaultStateFactory.INSTANCE);
    }

    @Override
    public final void releaseFilters() {
        // The parent's cleanup runs first; the curve texture is then released and set to null,
        // which also forces process to rebuild the curve on its next call.
        super.releaseFilters();
        CurveTexture curve = (CurveTexture) curveHolder.getValue();
        GLTexture curveTexture = curve.texture;
        if (curveTexture != null) curveTexture.release();
        curve.texture = null;
    }

    @NonNull
    @Override
    public final GLTexture process(int width, int height, @NonNull GLTexture input) {
        float threshold;
        float intensity;
        // Any tag that is not an ORGlowEffectModel, including null, leaves the frame unchanged:
        // the input is handed back through retain() instead of being drawn.
        ORGlowEffectModel effectModel = tag instanceof ORGlowEffectModel ? (ORGlowEffectModel) tag : null;
        if (effectModel == null) {
            return input.retain();
        }
        intensity = effectModel.getIntensity();
        threshold = effectModel.getThreshold();
        // Both values near zero means the frame is passed through; if only one of them is near
        // zero the full pipeline still runs.
        if (com.prilaren.utils.AppUtils.INSTANCE.isApproxEqual(intensity, 0f) && com.prilaren.utils.AppUtils.INSTANCE.isApproxEqual(threshold, 0f)) {
            return input.retain();
        }

        // Large inputs are scaled down so that the glow passes run at no more than LIMIT_SIZE.
        PooledTexture downsampled;
        if (Math.max(width, height) > LIMIT_SIZE) {
            // The aspect ratio is computed in float, so 1920x1080 gives about 1.78 where integer
            // division would give 1; the returned sizes are rounded with rint before the int cast,
            // which would otherwise truncate.
            float[] dim = com.prilaren.utils.AppUtils.INSTANCE.fitWithinRatio(
                    LIMIT_SIZE, LIMIT_SIZE, (width * 1.0f) / height
            );
            dim[0] = (float) Math.rint(dim[0]);
            dim[1] = (float) Math.rint(dim[1]);
            downsampled = blurPass((int) dim[0], (int) dim[1], input);
        } else {
            // Inputs already within the limit keep their own size for this first pass and every
            // pass after it.
            downsampled = blurPass(width, height, input);
        }

        float thresholdValue;
        // A threshold up to 0.5 is scaled linearly by 0.6, so 0.5 becomes 0.3 and 0.25 becomes
        // 0.15; above 0.5 the value is mapped through interpolate with the constants shown.
        if (threshold > 0.5f) {
            thresholdValue = android.support.v4.media.ExpressionHelpers.interpolate(threshold, 0.5f, 1.4f, 0.3f);
        } else {
            thresholdValue = threshold * 0.6f;
        }

        GlFilter thresholdProgram = (GlFilter) thresholdFilter.getValue();
        FboManager fbo = this.fboAdapter;
        // All later passes up to the composite use this working size rather than the requested
        // width and height.
        int targetWidth = downsampled.width;
        int targetHeight = downsampled.height;
        PooledTexture thresholdTexture = FilterRenderHelper.obtainTarget(
                fbo, targetWidth, targetHeight, thresholdProgram
        );
        GlDrawSteps.useProgram(thresholdProgram, "1");
        FilterDrawer drawer = thresholdProgram.drawer;
        drawer.textures.bindTexture(0, downsampled);

        ShaderUniforms uniforms = drawer.attributes;
        uniforms.setFloat("strength", intensity);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "threshold", thresholdValue, "2", thresholdProgram), "position",
                thresholdProgram.vertexBuffer, "3", thresholdProgram)
                .setAttribute("inputTextureCoordinate", thresholdProgram.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        thresholdProgram.getProgram().unbind();
        fbo.bindFramebuffer();
        // The working texture is released only after the draw that samples it has been issued and
        // the program unbound.
        downsampled.release();

        GlFilter blurProgram = (GlFilter) blurFilterA.getValue();
        PooledTexture passA = FilterRenderHelper.obtainTarget(fbo, targetWidth, targetHeight, blurProgram);
        GlDrawSteps.useProgram(blurProgram, "1");
        FilterDrawer blurDrawer = blurProgram.drawer;
        blurDrawer.textures.bindTexture(0, thresholdTexture);
        float resWidth = targetWidth;
        // Stride grows with the working width: 1080 gives 4.0 and 540 gives 2.0.
        float stride = (4.0f * resWidth) / LIMIT_SIZE;
        ShaderUniforms blurUniforms = blurDrawer.attributes;
        blurUniforms.setFloat("stride", stride);

        float[] res = new float[2];
        res[0] = resWidth;
        // iResolution carries the working size, not the output size.
        float resHeight = res[1] = targetHeight;
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(blurUniforms, "iResolution", res, 2, "2", blurProgram), "position",
                blurProgram.vertexBuffer, "3", blurProgram)
                .setAttribute("inputTextureCoordinate", blurProgram.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        blurProgram.getProgram().unbind();
        fbo.bindFramebuffer();
        thresholdTexture.release();

        PooledTexture blurTex;
        // The second program reads passA and is given the same stride and resolution, so the two
        // passes differ only in their programs.
        blurProgram = (GlFilter) blurFilterB.getValue();
        blurTex = FilterRenderHelper.obtainTarget(fbo, targetWidth, targetHeight, blurProgram);
        GlDrawSteps.useProgram(blurProgram, "1");
        drawer = blurProgram.drawer;
        drawer.textures.bindTexture(0, passA);
        blurUniforms = drawer.attributes;
        blurUniforms.setFloat("stride", stride);

        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(blurUniforms, "iResolution", new float[]{resWidth, resHeight}, 2, "2", blurProgram),
                "position", blurProgram.vertexBuffer, "3", blurProgram)
                .setAttribute("inputTextureCoordinate", blurProgram.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        blurProgram.getProgram().unbind();
        fbo.bindFramebuffer();
        passA.release();

        CurveTexture curve = (CurveTexture) curveHolder.getValue();
        float previousStrength = curve.strength;
        // previousStrength is read first; storing intensity now makes the next call compare
        // against this one.
        curve.strength = intensity;
        // The tone curve is rebuilt when the intensity has changed or its texture has been released.
        if (previousStrength != intensity || curve.texture == null) {
            PointF origin = new PointF(0.0f, 0.0f);
            List<PointF> curvePoints;
            // Non-negative intensity builds a three-point curve through (0.5, 0.45*i + 0.5): i = 1
            // puts the middle at 0.95, and i = 0 leaves the straight line through (0.5, 0.5).
            // Negative intensity uses two points ending at (1, 0.5*i + 1), so i = -1 ends at (1,
            // 0.5).
            if (intensity >= 0.0f) {
                curvePoints = java.util.Arrays.asList(new PointF[]{
                        origin, new PointF(0.5f, 0.45f * intensity + 0.5f), new PointF(1.0f, 1.0f)
                });
            } else {
                curvePoints = java.util.Arrays.asList(new PointF[]{
                        origin, new PointF(1.0f, 0.5f * intensity + 1f)
                });
            }
            curve.controlPoints = curvePoints;
            // The points are interpolated and scaled, then updateTexture uploads the result;
            // controlPoints is kept on the curve object alongside it.
            curve.curveMaster = CurveTexture.toScaledValues(CurveTexture.interpolateCurve(curvePoints));
            curve.updateTexture();
        }

        GlFilter compProgram = (GlFilter) compositeFilter.getValue();
        // The composite is the only pass at the caller's full width and height, even when the
        // earlier passes ran at a reduced size.
        PooledTexture compTex = FilterRenderHelper.obtainTarget(fbo, width, height, compProgram);
        GlDrawSteps.useProgram(compProgram, "1");
        FilterDrawer compDrawer = compProgram.drawer;
        // Unit 0 holds the original input, unit 1 the result of the glow passes and unit 2 the
        // curve texture.
        compDrawer.textures.bindTexture(0, input);
        TextureBinder compTextures = compDrawer.textures;
        compTextures.bindTexture(1, blurTex);
        GLTexture curveTexture = ((CurveTexture) curveHolder.getValue()).texture;
        compTextures.bindTexture(2, curveTexture);

        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(compDrawer.attributes, "strength", intensity, "2", compProgram), "position",
                compProgram.vertexBuffer, "3", compProgram)
                .setAttribute("inputTextureCoordinate", compProgram.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        compProgram.getProgram().unbind();
        fbo.bindFramebuffer();
        // Only blurTex is freed here; compTex goes back to the caller, and the input is left to
        // the caller.
        blurTex.release();

        return compTex;
    }

    /**
     * Draws tex through the lazily built brightFilter program into a new pooled target of the
     * given size and returns that target unreleased, so the caller must release it; process does
     * this after the following pass. Unlike the other passes, this one sets no uniforms.
     */
    public final PooledTexture blurPass(int width, int height, GLTexture tex) {
        GlFilter program = (GlFilter) brightFilter.getValue();
        FboManager fbo = this.fboAdapter;
        PooledTexture blurTex = FilterRenderHelper.obtainTarget(fbo, width, height, program);
        GlDrawSteps.useProgram(program, "1");
        program.drawer.textures.bindTexture(0, tex);
        GlFilter.checkGlError("2");

        GlDrawSteps.setAttribute(program.getProgram(), "position", program.vertexBuffer, "3", program)
                .setAttribute("inputTextureCoordinate", program.textureBuffer);
        FilterRenderHelper.draw("4", 5, 0, 4, "5", program, fbo);
        return blurTex;
    }
}
