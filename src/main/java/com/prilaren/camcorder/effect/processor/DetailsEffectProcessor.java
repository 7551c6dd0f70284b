/*
 * Runs up to three optional stages on a frame, in order: structure, sharpen, then blur. Each stage
 * is skipped when isApproxEqual reports its value from the DetailsFilterModel in the inherited tag
 * as 0. readBuffer holds the current result with one reference. Each stage draws from it into a
 * new FboManager target and then releases the old one. Structure works on a copy fitted within
 * 1080x1080 and recombines it with the full-size frame, while blur runs two passes at full size.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.DetailsFilterModel;
import com.prilaren.utils.AppUtils;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;

public final class DetailsEffectProcessor extends BaseEffectProcessor {
    public final FboManager fboAdapter;
    /**
     * The field named blurFilter feeds the first blur pass, and blurPassFilter feeds the second.
     */
    public final Lazy downsampleFilter = createSource("e76b0837c263cd9b5ab63ec72261b305");
    public final Lazy blurFilter = createSource("f1517d8b180d9d3a520b0294b6ee6240");
    public final Lazy blurPassFilter = createSource("9cecc9636657c40bbe1103d76f29142f");
    public final Lazy structureFilter = createSource("4c268ab8252188ff248230566af7416d");
    public final Lazy detailFilter = createSource("724a946ed2fe6bbbf8c870567da0bbd8");
    public final Lazy sharpenFilter = createSource("0486ea0264152712731feee3af2a8413");

    public DetailsEffectProcessor(FboManager fboManager) {
        Intrinsics.checkNotNullParameter(fboManager, "fboAdapter");
        fboAdapter = fboManager;
    }

    @Override
    public final GLTexture process(int w, int h, GLTexture oriTexture) {
        Intrinsics.checkNotNullParameter(oriTexture, "input");

        if (!(tag instanceof DetailsFilterModel)) {
            return oriTexture.retain();
        }

        DetailsFilterModel model = (DetailsFilterModel) tag;
        float blur = model.getBlur();
        float sharpen = model.getSharpen();
        float structure = model.getStructure();

        // This initial retain lets the first stage release readBuffer like any later stage without
        // dropping the caller's reference. If every value is near 0, this retained input is
        // returned as is.
        GLTexture readBuffer = oriTexture.retain();

        if (!AppUtils.INSTANCE.isApproxEqual(0.0f, structure)) {
            PooledTexture detail;

            // Only inputs whose longer side exceeds 1080 are fitted within 1080x1080. A 1080x720
            // frame is copied at its own size.
            if (Math.max(readBuffer.width, readBuffer.height) > 1080.0f) {
                float[] newSize = AppUtils.INSTANCE.fitWithinRatio(1080.0f, 1080.0f, (float) readBuffer.width / (float) readBuffer.height);

                // Math.rint rounds to the nearest integer before the int cast, which would
                // otherwise truncate; a value such as 607.5 becomes 608 rather than 607.
                newSize[0] = (float) Math.rint(newSize[0]);
                newSize[1] = (float) Math.rint(newSize[1]);

                detail = downsample((int) newSize[0], (int) newSize[1], readBuffer);
            }
            else {
                detail = downsample(readBuffer.width, readBuffer.height, readBuffer);
            }

            final int detailWidth  = detail.width;
            final int detailHeight = detail.height;
            // The blur step scales with the longer side and is floored at 1. A 1920-pixel side
            // gives 3.84, while a 400-pixel side gives 0.8, raised to 1.0.
            float blurMin = Math.max(Math.max(detailWidth, detailHeight) / 500.0f, 1.0f);

            GlFilter blurDownsampleFilter = (GlFilter) structureFilter.getValue();

            PooledTexture buffer = FilterRenderHelper.obtainTarget(fboAdapter, detailWidth, detailHeight, blurDownsampleFilter);

            GlDrawSteps.useProgram(blurDownsampleFilter, "1");
            FilterDrawer blurDrawer = blurDownsampleFilter.drawer;
            blurDrawer.textures.bindTexture(0, detail);
            ShaderUniforms blurUniforms = blurDrawer.attributes;
            blurUniforms.setFloat("bstep", blurMin);

            GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(blurUniforms,
                "u_Size", new float[] {detailWidth, detailHeight}, 2, "2", blurDownsampleFilter),
                "position", blurDownsampleFilter.vertexBuffer, "3", blurDownsampleFilter)
                .setAttribute("inputTextureCoordinate", blurDownsampleFilter.textureBuffer);

            GlFilter.checkGlError("4");

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GlFilter.checkGlError("5");

            blurDownsampleFilter.getProgram().unbind();
            fboAdapter.bindFramebuffer();
            // The downsampled copy is not needed once the structure pass has drawn from it.
            detail.release();

            GlFilter detailFilter = (GlFilter) this.detailFilter.getValue();

            GLTexture backBuffer = readBuffer;
            // The detail output is full size: the original frame is bound on unit 0 and the
            // structure result on unit 1.
            readBuffer = FilterRenderHelper.obtainTarget(fboAdapter, backBuffer.width, backBuffer.height, detailFilter);

            GlDrawSteps.useProgram(detailFilter, "1");
            FilterDrawer detailDrawer = detailFilter.drawer;
            detailDrawer.textures.bindTexture(0, backBuffer);
            detailDrawer.textures.bindTexture(1, buffer);

            GlDrawSteps.setAttribute(GlDrawSteps.setFloat(detailDrawer.attributes, "intensity", structure, "2", detailFilter),
                "position", detailFilter.vertexBuffer, "3", detailFilter)
                .setAttribute("inputTextureCoordinate", detailFilter.textureBuffer);

            GlFilter.checkGlError("4");

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0 , 4);

            GlFilter.checkGlError("5");

            detailFilter.getProgram().unbind();

            fboAdapter.bindFramebuffer();
            // Both inputs of the detail pass are released, leaving readBuffer as the only
            // reference to the combined frame.
            buffer.release();
            backBuffer.release();
        }

        if (!AppUtils.INSTANCE.isApproxEqual(0.0f, sharpen)) {
            GlFilter sharpFilter = (GlFilter) sharpenFilter.getValue();

            GLTexture backBuffer = readBuffer;
            readBuffer = FilterRenderHelper.obtainTarget(fboAdapter, backBuffer.width, backBuffer.height, sharpFilter);

            GlDrawSteps.useProgram(sharpFilter, "1");
            FilterDrawer sharpDrawer = sharpFilter.drawer;
            sharpDrawer.textures.bindTexture(0, backBuffer);
            ShaderUniforms sharpUniforms = sharpDrawer.attributes;
            sharpUniforms.setFloat("sharpness", sharpen);
            // The radius is fixed at 0.3. The width and height factors are the pixel size of the
            // texture being sharpened.
            sharpUniforms.setFloat("radius", 0.3f);
            sharpUniforms.setFloat("imageWidthFactor", backBuffer.width);

            GlDrawSteps.setAttribute(GlDrawSteps.setFloat(sharpUniforms,
                "imageHeightFactor", backBuffer.height, "2", sharpFilter),
                "position", sharpFilter.vertexBuffer, "3", sharpFilter)
                .setAttribute("inputTextureCoordinate", sharpFilter.textureBuffer);

            GlFilter.checkGlError("4");

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GlFilter.checkGlError("5");

            sharpFilter.getProgram().unbind();
            fboAdapter.bindFramebuffer();

            backBuffer.release();
        }

        if (!AppUtils.INSTANCE.isApproxEqual(0.0f, blur)) {
            final float SUPPORTED_RADIUS = 100.0f;
            final float ADJUSTED_BASE_RADIUS = 1.0f;
            final float RADIUS_SCALE = 0.04f;
            // This reduces to 4 times blur: a blur of 0.5 gives r = 100 * 0.5 * 0.04 * 1 = 2.
            float r = SUPPORTED_RADIUS * blur * RADIUS_SCALE * ADJUSTED_BASE_RADIUS;
            final int srcWidth = readBuffer.width;
            final int srcHeight = readBuffer.height;
            // The ratio fits the frame to 1080 on its tighter side and is not capped at 1. A
            // 1920x1080 frame gives 0.5625 and a size of 1080x607.5, while a 720x480 frame gives
            // 1.5 and a size of 1080x720. The render targets stay at srcWidth x srcHeight; only
            // the size uniform is scaled.
            float ratio = Math.min(1080.0f / srcWidth, 1080.0f / srcHeight);
            float sampleW = srcWidth * ratio, sampleH = ratio * srcHeight;

            GlFilter filter = (GlFilter) blurFilter.getValue();

            PooledTexture buffer = FilterRenderHelper.obtainTarget(fboAdapter, srcWidth, srcHeight, filter);

            GlDrawSteps.useProgram(filter, "1");
            FilterDrawer firstDrawer = filter.drawer;
            firstDrawer.textures.bindTexture(0, readBuffer);
            ShaderUniforms firstUniforms = firstDrawer.attributes;
            firstUniforms.setFloat("r", r);

            GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(firstUniforms,
                "size", new float[] {sampleW, sampleH}, 2, "2", filter),
                "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);

            FilterRenderHelper.draw("4", GLES20.GL_TRIANGLE_STRIP, 0, 4, "5", filter, fboAdapter);

            // This local blurFilter holds the second-pass filter from blurPassFilter and hides the
            // field of the same name for the rest of the block.
            GlFilter blurFilter = (GlFilter) blurPassFilter.getValue();

            GLTexture backBuffer = readBuffer;
            readBuffer = FilterRenderHelper.obtainTarget(fboAdapter, srcWidth, srcHeight, blurFilter);

            GlDrawSteps.useProgram(blurFilter, "1");
            FilterDrawer secondDrawer = blurFilter.drawer;
            secondDrawer.textures.bindTexture(0, buffer);
            ShaderUniforms secondUniforms = secondDrawer.attributes;
            secondUniforms.setFloat("r", r);

            GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(secondUniforms,
                "size", new float[]{sampleW, sampleH}, 2, "2", blurFilter),
                "position", blurFilter.vertexBuffer, "3", blurFilter)
                .setAttribute("inputTextureCoordinate", blurFilter.textureBuffer);

            GlFilter.checkGlError("4");

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            GlFilter.checkGlError("5");

            blurFilter.getProgram().unbind();
            fboAdapter.bindFramebuffer();

            buffer.release();
            // buffer is the first-pass output and backBuffer is the frame before blurring. Neither
            // is needed once the second pass has drawn.
            backBuffer.release();
        }

        return readBuffer;
    }

    /**
     * Draws source into a new w x h target with the downsample filter and returns it. The caller
     * owns the result and must release it; source is not released here.
     */
    public final PooledTexture downsample(int w, int h, GLTexture source) {
        GlFilter filter = (GlFilter) downsampleFilter.getValue();

        PooledTexture buffer = FilterRenderHelper.obtainTarget(fboAdapter, w, h, filter);

        GlDrawSteps.useProgram(filter, "1");
        filter.drawer.textures.bindTexture(0, source);

        GlFilter.checkGlError("2");

        // This pass sets no uniforms, so the attributes are bound straight on the program.
        GlDrawSteps.setAttribute(filter.getProgram(), "position", filter.vertexBuffer, "3", filter)
                .setAttribute("inputTextureCoordinate", filter.textureBuffer);

        FilterRenderHelper.draw("4", GLES20.GL_TRIANGLE_STRIP, 0, 4, "5", filter, fboAdapter);

        return buffer;
    }
}
