/*
 * Applies a two-pass blur to a GL texture when the tag holds an ACNOMOBlurModel, and otherwise
 * returns the input with one more reference. The constructor sets up one lazily created shader
 * filter, and process uses that same filter twice. The first pass samples the input with only a
 * height offset and renders into a pooled texture. The second pass samples that result with only a
 * width offset and renders into a second pooled texture. The intermediate is released before
 * returning, so the caller gets back a single texture reference it must release.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.ACNOMOBlurModel;

import kotlin.jvm.internal.Intrinsics;
import render.FilterRenderHelper;
import kotlin.Lazy;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class ACNOMOBlurProcessor extends BaseEffectProcessor {

    /**
     * Supplies the pooled render targets for both passes, and is rebound after each draw.
     */
    public final FboManager fboAdapter;
    /**
     * Lazy holder of the shader filter. Both passes reuse the same instance, so each pass sets
     * both offset uniforms again rather than relying on the values left by the previous draw.
     */
    public final Lazy filter;

    public ACNOMOBlurProcessor(FboManager fboAdapter) {

        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");

        this.fboAdapter = fboAdapter;
        this.filter = createSourcePair("65f7b84e58bad3e4a1cb679e2166e3ea", "259131f65a796a087b3cdc953eceda4b");
    }

    
    @Override
    public final GLTexture process(int width, int height, GLTexture input) {

        Intrinsics.checkNotNullParameter(input, "input");

        Object tag = this.tag;

        ACNOMOBlurModel model = null;
        if (tag instanceof ACNOMOBlurModel) {
            model = (ACNOMOBlurModel) tag;
        }

        // With no blur model, returning retain() instead of input keeps ownership the same on both
        // paths: the caller always receives a reference it has to release.
        if (model == null) {
            GLTexture retain = input.retain();
            Intrinsics.checkNotNullExpressionValue(retain, "retain(...)");
            return retain;
        }

        // The model stores offsets scaled by 100000; for example, a stored 250 becomes 0.0025
        // here.
        final float w = model.getTexelWidthOffset() / 100000.0f;
        final float h = model.getTexelHeightOffset() / 100000.0f;

        // 第一次竖直方向模糊
        GlFilter glFilter = (GlFilter) this.filter.getValue();
        // First pass: the width offset is 0 and the height offset is h, so sampling steps only
        // along the texture's height.
        final PooledTexture texHorizontal = FilterRenderHelper.obtainTarget(this.fboAdapter, width, height, glFilter);
        {
            com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(glFilter, "1");
            FilterDrawer drawer = glFilter.drawer;
            drawer.textures.bindTexture(0, input);
            ShaderUniforms attrs = drawer.attributes;
            attrs.setFloat("texelWidthOffset", 0.0f);
            com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloat(attrs,
                    "texelHeightOffset", h, "2", glFilter), "position", glFilter.vertexBuffer, "3", glFilter)
                    .setAttribute("inputTextureCoordinate", glFilter.textureBuffer);

            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            glFilter.getProgram().unbind();

            this.fboAdapter.bindFramebuffer();
        }

        // 第二次水平方向模糊
        glFilter = (GlFilter) this.filter.getValue();
        // Second pass: reads the first pass's output with offset w along the width only, so the
        // two one-dimensional passes together blur in both directions.
        final PooledTexture texVertical = FilterRenderHelper.obtainTarget(this.fboAdapter, width, height, glFilter);
        {
            com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.useProgram(glFilter, "1");
            FilterDrawer drawer = glFilter.drawer;
            drawer.textures.bindTexture(0, texHorizontal);
            ShaderUniforms attrs = drawer.attributes;
            attrs.setFloat("texelWidthOffset", w);
            com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setAttribute(com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps.setFloat(attrs,
                    "texelHeightOffset", 0.0f, "2", glFilter), "position", glFilter.vertexBuffer, "3", glFilter)
                    .setAttribute("inputTextureCoordinate", glFilter.textureBuffer);

            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            glFilter.getProgram().unbind();

            this.fboAdapter.bindFramebuffer();
        }

        // The intermediate can be released once the second draw has read it; texVertical is
        // returned unreleased and belongs to the caller.
        texHorizontal.release();

        return texVertical;
    }
}
