/*
 * Draws motion streaks by mixing each frame with a blurred, resampled copy of the frame before it.
 * The first frame with a CCDMotionBurrEffectModel tag only stores the input as previousFrame and
 * returns it. After that, process draws the input through the first filter into currentOut and
 * resamples previousFrame using the model's num, alpha and difference plus a cached alpha table.
 * It blurs that result, composites it over currentOut, and keeps currentOut as the next
 * previousFrame. The stored frame and the blur are carried between calls, and releaseFilters frees
 * them.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import com.bumptech.glide.MediaHelpers;
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.CCDMotionBurrEffectModel;
import app.gl.filter.GaussianBlur;
import app.gl.filter.GaussianBlurPass;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import binding.TextureBinder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;

/**
 * Effect processor for {@link CCDMotionBurrEffectModel}.
 * Maintains previous frame, blurs it, and overlays to emulate motion streaks.
 */
public final class MotionBurrProcessor extends BaseEffectProcessor {
    public final FboManager fboManager;
    /**
     * On the first frame this holds the raw input; after that it holds the first filter's output
     * from the previous frame.
     */
    public GLTexture previousFrame;
    /**
     * Alpha table for cachedExtraWidth; the width starts at -1, so the first call with any
     * non-negative width builds the table.
     */
    public float[] cachedAlphas;
    public int cachedExtraWidth;
    public final Lazy firstFilter;
    public final Lazy compositeFilter;
    public final Lazy sampleFilter;
    public GaussianBlur gaussianBlur;

    public MotionBurrProcessor(FboManager fboAdapter) {
        super();
        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");

        this.fboManager = fboAdapter;
        this.cachedAlphas = new float[0];
        this.cachedExtraWidth = -1;
        this.firstFilter = this.createSource("e76b0837c263cd9b5ab63ec72261b305");
        this.compositeFilter = this.createSourcePair("34bdb333b86e08110bf609d2c173975a", "91e0186dc408b58916b73dd30f918555");
        this.createSource("e4723b5b4f201070690e207996c1d055");
        this.sampleFilter = this.createSource("7d4b45e569529c405f1dda87738fc7a2");
    }

    /**
     * Releasing the stored frame sends the next call back through the first-frame path; the blur
     * program is deleted only if a blur was ever created.
     */
    @Override
    public final void releaseFilters() {
        super.releaseFilters();
        GLTexture previous = this.previousFrame;
        if (previous != null) {
            previous.release();
            this.previousFrame = null;
        }
        GaussianBlur blur = this.gaussianBlur;
        if (blur != null) {
            GaussianBlurPass pass = blur.blurPass;
            GLES20.glDeleteProgram(pass.program);
            pass.program = 0;
        }
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");

        Object tag = this.tag;
        CCDMotionBurrEffectModel param = tag instanceof CCDMotionBurrEffectModel ? (CCDMotionBurrEffectModel) tag : null;
        if (param == null) {
            GLTexture retained = input.retain();
            Intrinsics.checkNotNullExpressionValue(retained, "retain(...)");
            return retained;
        } else {
            // There is nothing to compare against yet, so one reference is kept as previousFrame
            // and a second is returned to the caller.
            if (this.previousFrame == null) {
                this.previousFrame = input.retain();
                GLTexture retained = input.retain();
                Intrinsics.checkNotNullExpressionValue(retained, "retain(...)");
                return retained;
            } else {
                // Line width is scaled by 5 and rounded, e.g. lineWidth 0.4 gives 2; this width
                // sizes the alpha table below.
                int extraWidth = kotlin.math.MathKt.roundToInt(param.getLineWidth() * 5);
                GlFilter first = (GlFilter) this.firstFilter.getValue();
                PooledTexture currentOut = FilterRenderHelper.obtainTarget(this.fboManager, width, height, first);
                GlDrawSteps.useProgram(first, "1");
                first.drawer.textures.bindTexture(0, input);
                GlFilter.checkGlError("2");
                GlDrawSteps.setAttribute(first.getProgram(), "position", first.vertexBuffer, "3", first).setAttribute("inputTextureCoordinate", first.textureBuffer);
                // Draws the first filter's quad with 5, the value of GL_TRIANGLE_STRIP, and 0, 4
                // as in the glDrawArrays calls elsewhere, then ends the pass.
                FilterRenderHelper.draw("4", 5, 0, 4, "5", first, this.fboManager);
                GLTexture previous = this.previousFrame;
                Intrinsics.checkNotNull(previous);
                // Extra reference for the sample pass, dropped right after its draw, so
                // previousFrame stays valid.
                GLTexture tempTex = previous.retain();
                GlFilter sampleFilter = (GlFilter) this.sampleFilter.getValue();
                PooledTexture sampled = FilterRenderHelper.obtainTarget(this.fboManager, width, height, sampleFilter);
                GlDrawSteps.useProgram(sampleFilter, "1");
                FilterDrawer sampleDrawer = sampleFilter.drawer;
                TextureBinder sampleTextures = sampleDrawer.textures;

                Intrinsics.checkNotNull(tempTex);
                sampleTextures.bindTexture(0, tempTex);
                float num = param.getNum();
                ShaderUniforms uniforms = sampleDrawer.attributes;
                uniforms.setFloat("num", num);
                uniforms.setFloat("alpha", param.getAlpha());
                uniforms.setFloat("difference", param.getDifference());
                // rebuild the alpha table only when the extra width changes
                float[] alphas;
                // The table holds 0.9, 0.8, then extraWidth+1 entries of 0.7, then 0.75, 0.85,
                // another extraWidth+1 entries of 0.7, then 0.8, 0.9, and zeros after that. For
                // extraWidth 2 this gives 0.9, 0.8, 0.7, 0.7, 0.7, 0.75, 0.85, 0.7, 0.7, 0.7, 0.8,
                // 0.9. The last index written is 2·extraWidth+7, so the 100-entry table needs
                // extraWidth of at most 46.
                if (this.cachedExtraWidth == extraWidth) {
                    alphas = this.cachedAlphas;
                } else {
                    this.cachedExtraWidth = extraWidth;
                    alphas = new float[100];
                    alphas[0] = 0.9f;
                    alphas[1] = 0.8f;
                    int i = 0;
                    if (extraWidth >= 0) {
                        // The test i++ != extraWidth runs the body for i = 0 through extraWidth,
                        // filling indices 2 to extraWidth+2.
                        do {
                            alphas[(i + 2)] = 0.7f;
                        } while(i++ != extraWidth);
                    }

                    alphas[extraWidth + 3] = 0.75f;
                    alphas[extraWidth + 4] = 0.85f;
                    i = 0;
                    if (extraWidth >= 0) {
                        do {
                            // This run fills indices extraWidth+5 to 2·extraWidth+5.
                            alphas[(extraWidth + 5 + i)] = 0.7f;
                        } while(i++ != extraWidth);
                    }

                    int doubleWidth = extraWidth * 2;
                    alphas[(doubleWidth + 6)] = 0.8f;
                    alphas[(doubleWidth + 7)] = 0.9f;
                    this.cachedAlphas = alphas;
                }

                // The whole table goes up as floats with one component each, along with
                // extraWidth.
                uniforms.setFloatArray("alphas", alphas, 1);
                uniforms.setInt(extraWidth, "extraWidth");
                float[] size = new float[]{(float)width, (float)height};
                GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(uniforms, "size", size, 2, "2", sampleFilter), "position", sampleFilter.vertexBuffer, "3", sampleFilter).setAttribute("inputTextureCoordinate", sampleFilter.textureBuffer);
                GlFilter.checkGlError("4");
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlFilter.checkGlError("5");
                sampleFilter.getProgram().unbind();
                this.fboManager.bindFramebuffer();
                tempTex.release();

                // Blur radius comes from blurSize, e.g. 0.5 gives 5.5, which rounds to 6, and 0
                // gives 1; sigma is fixed at 5.
                float radius = param.getBlurSize() * 9 + 1;
                GaussianBlur blur = this.gaussianBlur;
                // Created on first use and reused after that; releaseFilters deletes its GL
                // program.
                if (blur == null) {
                    blur = new GaussianBlur();
                    this.gaussianBlur = blur;
                }

                PooledTexture blurA = this.fboManager.createRgbaTexture(width, height);
                PooledTexture blurB = this.fboManager.createRgbaTexture(width, height);
                blur.inputTexture = sampled;
                blur.tempTexture = blurA;
                blur.outputTexture = blurB;
                blur.radius = kotlin.math.MathKt.roundToInt(radius);
                blur.sigma = 5.0f;
                blur.horizontalStep = 1.0f / (float) width;
                blur.verticalStep = 1.0f / (float) height;
                blur.apply();
                // Only blurB is needed after the blur, so the scratch and sampled textures are
                // released.
                blurA.release();
                sampled.release();
                GlFilter comp = (GlFilter) this.compositeFilter.getValue();
                PooledTexture output = FilterRenderHelper.obtainTarget(this.fboManager, width, height, comp);
                GlDrawSteps.useProgram(comp, "1");
                FilterDrawer compDrawer = comp.drawer;

                // Unit 0 holds the current frame from the first filter and unit 1 the blurred
                // streaks.
                compDrawer.textures.bindTexture(0, currentOut);
                compDrawer.textures.bindTexture(1, blurB);
                GlFilter.checkGlError("2");
                GlDrawSteps.setAttribute(comp.getProgram(), "position", comp.vertexBuffer, "3", comp).setAttribute("inputTextureCoordinate", comp.textureBuffer);
                GlFilter.checkGlError("4");
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlFilter.checkGlError("5");
                comp.getProgram().unbind();
                this.fboManager.bindFramebuffer();
                blurB.release();
                // The old stored frame is released before currentOut takes its place.
                GLTexture oldFrame = this.previousFrame;
                if (oldFrame != null) {
                    oldFrame.release();
                }

                // The retain/release pair leaves the count unchanged; currentOut's reference from
                // obtainTarget now belongs to previousFrame.
                currentOut.retain();
                this.previousFrame = currentOut;
                currentOut.release();
                return output;
            }
        }
    }
}
