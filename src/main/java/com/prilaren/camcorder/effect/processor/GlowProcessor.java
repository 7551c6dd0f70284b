/*
 * Adds a glow by pulling a strength map from a possibly downscaled copy of the frame, blurring it
 * twice and blending the result over the full-size input. A CurveRenderer is created once per
 * processor and reused; it holds the glow strength, the scaling render and four filters used in
 * fixed order: strength, first blur, second blur and final blend. Each intermediate is released as
 * soon as the next pass has drawn from it, so at most two of them are held at once. The model
 * comes from tag, and the glow is skipped when it is about zero.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.KoEffectModel;
import com.prilaren.utils.AppUtils;

import app.curve.CurveRenderer;
import render.FilterRenderHelper;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class GlowProcessor extends BaseEffectProcessor {

    /**
     * Handed to the CurveRenderer on each glow frame and used here for all targets and framebuffer
     * rebinding.
     */
    public final FboManager fboAdapter;
    /**
     * Null until the first frame with a non-zero glow; kept afterwards so its filters are reused
     * rather than rebuilt each frame.
     */
    public CurveRenderer glowHelper;

    public GlowProcessor(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
    }

    /**
     * Every path returns one texture the caller owns: either a retained input or the blended
     * result.
     */
    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        KoEffectModel model;
        Object object = this.tag;
        if (object instanceof KoEffectModel) {
            model = (KoEffectModel) object;
        } else model = null;
        if (model == null) {
            GLTexture retainedInput = input.retain();
            return retainedInput;
        }
        float glow = model.getGlow();
        // Taken up front as the default result; when a glow is drawn, this extra reference is
        // released at the end and replaced by the new texture.
        GLTexture retained = input.retain();
        if (!AppUtils.INSTANCE.isApproxEqual(glow, 0.0f)) {
            CurveRenderer curveRenderer = this.glowHelper;
            if (curveRenderer == null) {
                curveRenderer = new CurveRenderer();
                this.glowHelper = curveRenderer;
            }
            // Strength is written on every call, so the shared renderer always carries the current
            // frame's value.
            curveRenderer.strength = glow;
            FboManager fboManager = this.fboAdapter;
            GLTexture result;
            if (curveRenderer.strength == 0.0f) {
                result = input.retain();
            } else {
                // Set before render() so that the renderer works with the same manager as the
                // passes below.
                curveRenderer.fboAdapter = fboManager;
                PooledTexture scaled;
                // Work on at most 1080 px on the longer side
                if (((float) Math.max(width, height)) > 1080.0f) {
                    float[] size = AppUtils.INSTANCE.fitWithinRatio(1080.0f, 1080.0f, (((float) width) * 1.0f) / ((float) height));
                    // rint rounds to the nearest whole pixel, so 607.6 becomes 608, where the int
                    // cast alone would truncate it to 607.
                    size[0] = (float) Math.rint(size[0]);
                    size[1] = (float) Math.rint(size[1]);
                    scaled = curveRenderer.render((int) size[0], (int) size[1], input);
                } else {
                    // Frames up to 1080 px on the longer side are processed at their own size.
                    scaled = curveRenderer.render(width, height, input);
                }

                GlFilter glFilter = curveRenderer.filterSecondary;
                // The strength pass and both blur passes run at this scaled size; only the final
                // blend goes back to the full width and height.
                int scaledWidth = scaled.width;
                int scaledHeight = scaled.height;
                PooledTexture strengthTexture = FilterRenderHelper.obtainTarget(fboManager, scaledWidth, scaledHeight, glFilter);
                GlDrawSteps.useProgram(glFilter, "1");
                FilterDrawer filterDrawer = glFilter.drawer;
                filterDrawer.textures.bindTexture(0, scaled);

                // The scaled image goes through the strength filter into strengthTexture, with the
                // renderer's strength as the "strength" uniform.
                float strength = curveRenderer.strength;
                GlDrawSteps.setAttribute(GlDrawSteps.setFloat(filterDrawer.attributes, "strength", strength, "2", glFilter), "position", glFilter.vertexBuffer, "3", glFilter)
                        .setAttribute("inputTextureCoordinate", glFilter.textureBuffer);
                GlFilter.checkGlError("4");
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlFilter.checkGlError("5");
                glFilter.getProgram().unbind();
                fboManager.bindFramebuffer();
                // scaled is needed only as the input of this pass, so it is freed once the draw is
                // done.
                scaled.release();

                // One resolution array is shared by both blur passes, so they run on the same
                // grid.
                float[] resolution = new float[]{scaledWidth, scaledHeight};

                GlFilter glFilter2 = curveRenderer.filterTertiary;
                PooledTexture firstBlur = FilterRenderHelper.obtainTarget(fboManager, scaledWidth, scaledHeight, glFilter2);
                GlDrawSteps.useProgram(glFilter2, "1");
                FilterDrawer filterDrawer2 = glFilter2.drawer;
                filterDrawer2.textures.bindTexture(0, strengthTexture);

                // Stride grows with the working width against 1080: a width of 1080 gives 2.0 and
                // 720 gives about 1.33, so the blur covers the same fraction of the frame at any
                // size.
                float stride = (scaledWidth * 2.0f) / 1080;

                ShaderUniforms shaderUniforms = filterDrawer2.attributes;
                shaderUniforms.setFloat("stride", stride);

                GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(shaderUniforms, "iResolution", resolution, 2, "2", glFilter2), "position", glFilter2.vertexBuffer, "3", glFilter2)
                        .setAttribute("inputTextureCoordinate", glFilter2.textureBuffer);

                GlFilter.checkGlError("4");
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlFilter.checkGlError("5");
                glFilter2.getProgram().unbind();
                fboManager.bindFramebuffer();
                strengthTexture.release();
                GlFilter glFilter3 = curveRenderer.filterQuaternary;
                // The second blur reads firstBlur with the same stride and resolution, chaining
                // onto the first blur.
                PooledTexture secondBlur = FilterRenderHelper.obtainTarget(fboManager, scaledWidth, scaledHeight, glFilter3);
                GlDrawSteps.useProgram(glFilter3, "1");
                FilterDrawer filterDrawer3 = glFilter3.drawer;
                filterDrawer3.textures.bindTexture(0, firstBlur);

                ShaderUniforms shaderUniforms2 = filterDrawer3.attributes;
                shaderUniforms2.setFloat("stride", stride);

                GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(shaderUniforms2, "iResolution", resolution, 2, "2", glFilter3), "position", glFilter3.vertexBuffer, "3", glFilter3)
                        .setAttribute("inputTextureCoordinate", glFilter3.textureBuffer);

                GlFilter.checkGlError("4");
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlFilter.checkGlError("5");
                glFilter3.getProgram().unbind();
                fboManager.bindFramebuffer();
                firstBlur.release();
                GlFilter glFilter4 = curveRenderer.filterQuinary;
                // The blend target has full frame size from the width and height arguments; unit 0
                // carries the input and unit 1 the blurred glow.
                result = FilterRenderHelper.obtainTarget(fboManager, width, height, glFilter4);
                GlDrawSteps.useProgram(glFilter4, "1");
                FilterDrawer filterDrawer4 = glFilter4.drawer;
                filterDrawer4.textures.bindTexture(0, input);
                filterDrawer4.textures.bindTexture(1, secondBlur);

                // The blend weight is 80% of the strength, so a glow of 0.5 gives 0.4.
                float param = curveRenderer.strength * 0.8f;

                GlDrawSteps.setAttribute(GlDrawSteps.setFloat(filterDrawer4.attributes, "param", param, "2", glFilter4), "position", glFilter4.vertexBuffer, "3", glFilter4)
                        .setAttribute("inputTextureCoordinate", glFilter4.textureBuffer);

                GlFilter.checkGlError("4");
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                GlFilter.checkGlError("5");
                glFilter4.getProgram().unbind();
                fboManager.bindFramebuffer();
                // secondBlur is the last intermediate; result is not released here because it is
                // returned.
                secondBlur.release();
            }
            // Drops the reference taken at the start, now that result replaces it.
            retained.release();
            retained = result;
        }

        return retained;
    }
}
