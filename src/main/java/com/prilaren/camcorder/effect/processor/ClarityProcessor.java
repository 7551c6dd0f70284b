/*
 * Raises local contrast by blurring the frame twice and blending that blur back against the
 * original, weighted by the clarity value from the model held in tag. The first blur samples the
 * input, the second samples the first blur's result, and the blend samples both the input and the
 * second blur, so each intermediate must stay alive until the pass that reads it has drawn. All
 * passes render at the input texture's own size, not at the width and height arguments. Every
 * return hands the caller one texture to own: a retained input or a newly drawn pooled target.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.KoClarityModel;
import com.prilaren.utils.AppUtils;

import binding.TextureBinder;
import kotlin.Lazy;
import render.FilterRenderHelper;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class ClarityProcessor extends BaseEffectProcessor {

    /**
     * Supplies every render target, rebinds the framebuffer after each pass and takes
     * intermediates back through releaseTexture.
     */
    public final FboManager fboAdapter;
    public final Lazy firstBlurFilter$delegate;
    public final Lazy secondBlurFilter$delegate;
    public final Lazy blendFilter$delegate;

    public ClarityProcessor(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
        // The three lazily built filters share the same first shader source and differ only in the
        // second; none is built until its first getValue().
        this.firstBlurFilter$delegate = createSourcePair("598e6956bfeb3d74739f99605a798ee9", "9c9d1687900ac425950589c26aaa4dd3");
        this.secondBlurFilter$delegate = createSourcePair("598e6956bfeb3d74739f99605a798ee9", "f1576f49a869d9e99321f4dbcb96b888");
        this.blendFilter$delegate = createSourcePair("598e6956bfeb3d74739f99605a798ee9", "5f0fe0709720b0bf4fa77833de9378c9");
    }

    /**
     * Returns the input untouched when tag holds no clarity model or when the clarity equals 1.0
     * within the AppUtils tolerance, which is treated as the no-op value; otherwise runs three
     * passes.
     */
    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        KoClarityModel model;
        Object object = this.tag;
        if (object instanceof KoClarityModel) {
            model = (KoClarityModel) object;
        } else model = null;
        if (model == null) {
            // retain() is used instead of the bare input so that every path returns a texture the
            // caller releases the same way.
            GLTexture retained = input.retain();
            return retained;
        }
        float clarity = model.getClarity();
        if (AppUtils.INSTANCE.isApproxEqual(clarity, 1.0f)) {
            GLTexture retained = input.retain();
            return retained;
        }
        GlFilter glFilter = (GlFilter) this.firstBlurFilter$delegate.getValue();
        FboManager fboManager = this.fboAdapter;
        int inputWidth = input.width;
        int inputHeight = input.height;
        PooledTexture firstBlur = FilterRenderHelper.obtainTarget(fboManager, inputWidth, inputHeight, glFilter);
        GlDrawSteps.useProgram(glFilter, "1");
        FilterDrawer filterDrawer = glFilter.drawer;
        // Both blur passes get the same 2.2 radius and the same texel size, so changing one
        // without the other makes the two blur steps unequal.
        filterDrawer.attributes.setFloat("radius", 2.2f);

        float sizeX = inputWidth;
        float sizeY = inputHeight;
        filterDrawer.attributes.setFloatArray("size", new float[]{sizeX, sizeY}, 2);
        filterDrawer.textures.bindTexture(0, input);
        GlFilter.checkGlError("2");

        (GlDrawSteps.setAttribute(glFilter.getProgram(), "position", glFilter.vertexBuffer, "3", glFilter))
                .setAttribute("inputTextureCoordinate", glFilter.textureBuffer);

        // The arguments match the inline draws of the later passes: mode 5, which is
        // GL_TRIANGLE_STRIP, from vertex 0 over four vertices, between the "4" and "5" error
        // checks.
        FilterRenderHelper.draw("4", 5, 0, 4, "5", glFilter, this.fboAdapter);
        GlFilter glFilter2 = (GlFilter) this.secondBlurFilter$delegate.getValue();
        PooledTexture secondBlur = FilterRenderHelper.obtainTarget(this.fboAdapter, inputWidth, inputHeight, glFilter2);
        GlDrawSteps.useProgram(glFilter2, "1");
        FilterDrawer filterDrawer2 = glFilter2.drawer;
        filterDrawer2.attributes.setFloat("radius", 2.2f);
        filterDrawer2.attributes.setFloatArray("size", new float[]{sizeX, sizeY}, 2);
        // The second blur reads the first blur's output rather than the input, chaining the two
        // passes.
        filterDrawer2.textures.bindTexture(0, firstBlur);
        GlFilter.checkGlError("2");

        (GlDrawSteps.setAttribute(glFilter2.getProgram(), "position", glFilter2.vertexBuffer, "3", glFilter2))
                .setAttribute("inputTextureCoordinate", glFilter2.textureBuffer);

        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        glFilter2.getProgram().unbind();
        // firstBlur goes back to the manager only after the second pass has drawn from it; handing
        // it back earlier could let the pool reuse it while it is still sampled.
        this.fboAdapter.bindFramebuffer();
        this.fboAdapter.releaseTexture(firstBlur);
        GlFilter glFilter3 = (GlFilter) this.blendFilter$delegate.getValue();
        PooledTexture output = FilterRenderHelper.obtainTarget(this.fboAdapter, inputWidth, inputHeight, glFilter3);
        GlDrawSteps.useProgram(glFilter3, "1");
        FilterDrawer filterDrawer3 = glFilter3.drawer;
        // The raw clarity becomes the blend weight; the value 1.0 never reaches here because it
        // returned early above.
        filterDrawer3.attributes.setFloat("intensity", clarity);
        TextureBinder typedHolder = filterDrawer3.textures;
        typedHolder.bindTexture(0, input);
        // Unit 0 carries the sharp original and unit 1 the twice-blurred copy.
        typedHolder.bindTexture(1, secondBlur);
        GlFilter.checkGlError("2");

        (GlDrawSteps.setAttribute(glFilter3.getProgram(), "position", glFilter3.vertexBuffer, "3", glFilter3))
                .setAttribute("inputTextureCoordinate", glFilter3.textureBuffer);

        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        glFilter3.getProgram().unbind();

        this.fboAdapter.bindFramebuffer();
        // Only secondBlur is given back here; output is returned, and the caller owns it.
        this.fboAdapter.releaseTexture(secondBlur);
        return output;
    }
}
