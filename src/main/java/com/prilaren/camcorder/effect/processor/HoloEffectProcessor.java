/*
 * Makes a glow overlay from a frame in four GPU passes that pass textures along through the shared
 * FboManager. A color pass draws a layer from the input, a two-texture Gaussian blur softens it, a
 * threshold pass cuts the blurred layer, and a blend filter mixes the result back over the
 * untouched input. Settings come from tag, which must hold a CCDLiitHoloEffectModel; any other tag
 * makes process return the input as is. Each intermediate texture is released once the next pass
 * has read it, so only the final output leaves process.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.CCDLiitHoloEffectModel;
import app.gl.filter.BlendFilter;
import app.gl.filter.GaussianBlur;
import app.gl.filter.GaussianBlurPass;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;

/**
 * Effect processor for {@link CCDLiitHoloEffectModel}.
 * Applies a color overlay, blurs it, applies a threshold, and blends with the original frame.
 */
public final class HoloEffectProcessor extends BaseEffectProcessor {
    /**
     * Supplies every render target and scratch texture here; each intermediate one goes back
     * through releaseTexture once its pass is done.
     */
    public final FboManager fboManager;
    /**
     * Built lazily: the color and threshold filters come from createSource with a shader key, and
     * the blur and blend objects come from their own factories, so none is created until process
     * or releaseFilters first reads it.
     */
    public final Lazy colorFilter;
    public final Lazy thresholdFilter;
    public final Lazy blurCache;
    public final Lazy blendFilter;

    public HoloEffectProcessor(FboManager fboAdapter) {
        super();

        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");

        this.fboManager = fboAdapter;
        this.colorFilter = this.createSource("8c1f6229df1c54fd8b629e6f4f2cd5c6");
        this.thresholdFilter = this.createSource("5a03bbc6764f2a322620424b2fd5f22b");
        this.blurCache = kotlin.LazyKt.lazy(GlDrawerFactory.INSTANCE);
        this.blendFilter = kotlin.LazyKt.lazy(new ThirdFrameBufferLookup(this));
    }


    /**
     * Base filters are released first, then the blend and blur programs are deleted. The blend
     * handle goes back to -1, the value this check treats as no program, and the blur pass handle
     * goes back to 0. Reading the lazies here builds them if process never ran.
     */
    @Override
    public final void releaseFilters() {
        super.releaseFilters();
        BlendFilter blend = (BlendFilter) this.blendFilter.getValue();
        int program = blend.program;
        if (program != -1) {
            GLES20.glDeleteProgram(program);
            blend.program = -1;
        }
        GaussianBlurPass pass = ((GaussianBlur) this.blurCache.getValue()).blurPass;
        GLES20.glDeleteProgram(pass.program);
        pass.program = 0;
    }

    /**
     * The pass order matters because each pass reads what the previous one wrote: input to
     * colorOut, then colorOut to blurB via blurA, then blurB to blurOut, then input plus blurOut
     * to output.
     */
    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");

        Object tag = this.tag;
        CCDLiitHoloEffectModel param = tag instanceof CCDLiitHoloEffectModel ? (CCDLiitHoloEffectModel) tag : null;
        // No holo settings: the input gets an extra reference and is returned, so the caller
        // releases the result the same way in both branches.
        if (param == null) {
            GLTexture retained = input.retain();
            Intrinsics.checkNotNullExpressionValue(retained, "retain(...)");
            return retained;
        } else {
            // scope lowers the layer's alpha from 1; e.g. scope 0.6 gives 1 − 0.3 = 0.7, and the
            // end color below then uses 0.74.
            float alpha = (float) 1 - param.getScope() * (float) 0.5;
            // draw color
            GlFilter color = (GlFilter) this.colorFilter.getValue();
            PooledTexture colorOut = FilterRenderHelper.obtainTarget(this.fboManager, width, height, color);
            GlDrawSteps.useProgram(color, "1");
            FilterDrawer colorDrawer = color.drawer;

            colorDrawer.textures.bindTexture(0, input);
            ShaderUniforms colorUniforms = colorDrawer.attributes;
            colorUniforms.setFloatArray("start", new float[]{(float) 0, (float) 0, (float) 0, alpha}, 4);
            // The end color comes from the model's RGB, then the quad's vertex and
            // texture-coordinate buffers are attached; the string arguments match the step labels
            // given to checkGlError.
            GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(colorUniforms, "end", new float[]{param.getRed(), param.getGreen(), param.getBlue(), alpha + (float) 0.04}, 4, "2", color), "position", color.vertexBuffer, "3", color).setAttribute("inputTextureCoordinate", color.textureBuffer);
            GlFilter.checkGlError("4");
            // Four vertices cover the full-screen quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            color.getProgram().unbind();
            this.fboManager.bindFramebuffer();

            // blur color
            PooledTexture blurA = this.fboManager.createRgbaTexture(width, height);
            PooledTexture blurB = this.fboManager.createRgbaTexture(width, height);
            // The blur object is kept across frames, so all of its inputs are reassigned on each
            // call: colorOut is read, blurA holds the intermediate pass and blurB receives the
            // result.
            GaussianBlur blur = (GaussianBlur) this.blurCache.getValue();

            blur.inputTexture = colorOut;
            blur.tempTexture = blurA;
            blur.outputTexture = blurB;
            blur.radius = 32;
            // Sigma grows with the longer side and the blur setting while the radius stays at 32;
            // e.g. 1920×1080 with blur 0.5 gives 1920 × 0.03 × 0.5 = 28.8.
            blur.sigma = (float) Math.max(width, height) * 0.03f * param.getBlur();
            // Each step is one texel, e.g. 1/1920 horizontally for a 1920-wide frame.
            blur.horizontalStep = 1.0f / (float) width;
            blur.verticalStep = 1.0f / (float) height;
            blur.apply();
            // After apply only blurB is still needed, so the scratch texture and the color layer
            // go back to the manager.
            this.fboManager.releaseTexture(blurA);
            this.fboManager.releaseTexture(colorOut);

            // threshold blurred color
            GlFilter threshold = (GlFilter) this.thresholdFilter.getValue();
            GLTexture blurOut = FilterRenderHelper.obtainTarget(this.fboManager, width, height, threshold);
            GlDrawSteps.useProgram(threshold, "1");
            FilterDrawer thresholdDrawer = threshold.drawer;

            thresholdDrawer.textures.bindTexture(0, blurB);
            // strength lowers the threshold from 1; e.g. strength 0.5 gives 1 − 0.4 = 0.6, and
            // strength 1 gives 0.2.
            float thresholdValue = (float) 1 - param.getStrength() * (float) 0.8;
            GlDrawSteps.setAttribute(GlDrawSteps.setFloat(thresholdDrawer.attributes, "threshold", thresholdValue, "2", threshold), "position", threshold.vertexBuffer, "3", threshold).setAttribute("inputTextureCoordinate", threshold.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            threshold.getProgram().unbind();
            this.fboManager.bindFramebuffer();
            // blurB has been drawn into blurOut by now, so it can be handed back.
            this.fboManager.releaseTexture(blurB);

            // blend with origin
            PooledTexture output = this.fboManager.createRgbaTexture(width, height);
            // The blend writes into output through the framebuffer attachment and combines input
            // and blurOut by texture id at weight 1.0.
            this.fboManager.attachTexture(output);
            ((BlendFilter) this.blendFilter.getValue()).draw(1.0f, input.id, blurOut.id);
            this.fboManager.bindFramebuffer();
            // output is the only texture from this call still alive, and it passes to the caller.
            this.fboManager.releaseTexture(blurOut);
            return output;
        }
    }
}
