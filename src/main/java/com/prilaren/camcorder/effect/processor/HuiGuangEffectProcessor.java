/*
 * Builds a glow when tag holds a DVEHuiGuangModel. The input is thresholded and tinted into a
 * buffer shrunk by a factor chosen from the diffusion, blurred in two rounds of horizontal then
 * vertical passes, and blended back with the input at full size. Each intermediate texture goes
 * back to fboAdapter once the next pass has read it. Without a model the input is returned with an
 * added reference.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;
import android.util.Size;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.DVEHuiGuangModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

/**
 * Huiguang 特效处理器 (DVEHuiGuangModel)
 */
public final class HuiGuangEffectProcessor extends BaseEffectProcessor {

    public final FboManager fboAdapter;

    // Threshold
    public final Lazy thresholdFilter;

    // Glow Blend
    public final Lazy glowBlendFilter;

    // Blur
    public final Lazy verticalBlurFilter;
    public final Lazy horizontalBlurFilter;

    public HuiGuangEffectProcessor(FboManager fboAdapter) {
        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");
        this.fboAdapter = fboAdapter;
        thresholdFilter = createSource("743945414751d185106075795281d82d");
        glowBlendFilter = createSource("df49f1210890861d43bee72599a59001");
        verticalBlurFilter = createSource("ed275a4d31689281975c0dd887805064");
        horizontalBlurFilter = createSource("950a04285a6ea7c77efe7ea97775144b");
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object obj = this.tag;
        DVEHuiGuangModel huiguang = null;
        if (obj instanceof DVEHuiGuangModel) {
            huiguang = (DVEHuiGuangModel) obj;
        }
        DVEHuiGuangModel model = huiguang;
        if (model == null) {
            GLTexture retain = input.retain();
            Intrinsics.checkNotNullExpressionValue(retain, "retain(...)");
            return retain;
        }

        // 计算 Size
        float diffusion = model.getRealDiffusion();
        float[] scales = {2.0f, 4.5f, 8.0f, 15.5f};
        float[] thresholds = {1.0f, 2.0f, 3.0f, 4.0f};
        // Picks the highest index whose threshold is below the diffusion, otherwise 0. A diffusion
        // of 3.5 stops at i = 2 and takes scale 8.0; a diffusion of 1.0 or less keeps scale 2.0.
        int index = 0;
        for (int i = 3; -1 < i; i--) {
            if (thresholds[i] < diffusion) {
                index = i;
                break;
            }
        }
        // The factor grows with the long side, is capped at half the short side and is floored at
        // 0.5. For 1920x1080 at scale 8.0, 1920 * 8 / 1000 = 15.36, which lies inside 0.5..540, so
        // the buffers are 125 by 70.
        float longSide = width < height ? height : width;
        float downscale = longSide * scales[index] / 1000.0f;
        float maxDownscale = (width > height ? height : width) * 0.5f;
        if (downscale > maxDownscale) {
            downscale = maxDownscale;
        }
        if (downscale < 0.5f) {
            downscale = 0.5f;
        }

        Size size = new Size(kotlin.math.MathKt.roundToInt((float) width / downscale),
                kotlin.math.MathKt.roundToInt((float) height / downscale));

        // 阈值提取
        GLTexture source = input.retain();
        PooledTexture fbo0 = fboAdapter.createRgbaTexture(size.getWidth(), size.getHeight());
        fboAdapter.attachTexture(fbo0);
        GlFilter thresholdShader = (GlFilter) thresholdFilter.getValue();
        GlDrawSteps.useProgram(thresholdShader, "1");
        Intrinsics.checkNotNullExpressionValue(source, "element");
        thresholdShader.drawer.textures.bindTexture(0, source);
        // The extraction shader gets the min and max thresholds and the model colour, with uAlpha
        // fixed at 1.0.
        thresholdShader.drawer.attributes.setFloat("uTa", model.getMaxThreshold());
        thresholdShader.drawer.attributes.setFloat("uTi", model.getMinThreshold());
        thresholdShader.drawer.attributes.setFloatArray("uColor", new float[]{model.getRed(), model.getGreen(), model.getBlue()}, 3);
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(thresholdShader.drawer.attributes, "uAlpha", 1.0f, "2", thresholdShader), "position",
                thresholdShader.vertexBuffer, "3", thresholdShader)
                .setAttribute("inputTextureCoordinate", thresholdShader.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        thresholdShader.getProgram().unbind();
        fboAdapter.bindFramebuffer();
        GLTexture current = fbo0;

        // Blur
        float realDiffusion = model.getRealDiffusion();
        // Diffusion is floored at 3.0 before scaling, so diffusion 2 gives sigma 2.7 and diffusion
        // 5 gives 4.5.
        float diff = realDiffusion < 3.0f ? 3.0f : realDiffusion;
        float sigma = 0.9f * diff;
        int swapTimes = 2;

        // The threshold output goes through four blurs in all. sizeVec carries the reduced buffer
        // size, not the frame size.
        for (int i = 0; i < swapTimes; i++) {
            // 水平模糊
            float[] sizeVec = {size.getWidth(), size.getHeight()};
            fbo0 = fboAdapter.createRgbaTexture(size.getWidth(), size.getHeight());
            fboAdapter.attachTexture(fbo0);
            GlFilter hBlurShader = (GlFilter) horizontalBlurFilter.getValue();
            GlDrawSteps.useProgram(hBlurShader, "1");
            hBlurShader.drawer.textures.bindTexture(0, current);
            hBlurShader.drawer.attributes.setFloatArray("size", sizeVec, 2);
            GlDrawSteps.setAttribute(GlDrawSteps.setFloat(hBlurShader.drawer.attributes, "sigma", sigma, "2", hBlurShader), "position",
                    hBlurShader.vertexBuffer, "3", hBlurShader)
                    .setAttribute("inputTextureCoordinate", hBlurShader.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            hBlurShader.getProgram().unbind();
            fboAdapter.bindFramebuffer();

            // Frees each pass's source once it has been drawn; in the first round that source is
            // the threshold texture.
            fboAdapter.releaseTexture(current);

            // 垂直模糊
            current = fbo0;
            fbo0 = fboAdapter.createRgbaTexture(size.getWidth(), size.getHeight());
            fboAdapter.attachTexture(fbo0);
            GlFilter vBlurShader = (GlFilter) verticalBlurFilter.getValue();
            GlDrawSteps.useProgram(vBlurShader, "1");
            vBlurShader.drawer.textures.bindTexture(0, current);
            vBlurShader.drawer.attributes.setFloatArray("size", sizeVec, 2);
            GlDrawSteps.setAttribute(GlDrawSteps.setFloat(vBlurShader.drawer.attributes, "sigma", sigma, "2", vBlurShader), "position",
                    vBlurShader.vertexBuffer, "3", vBlurShader)
                    .setAttribute("inputTextureCoordinate", vBlurShader.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            vBlurShader.getProgram().unbind();
            fboAdapter.bindFramebuffer();

            fboAdapter.releaseTexture(current);

            current = fbo0;
        }

        // Blend
        PooledTexture blend = fboAdapter.createRgbaTexture(width, height);
        fboAdapter.attachTexture(blend);

        GLTexture glowTex = current;

        GlFilter blendShader = (GlFilter) glowBlendFilter.getValue();
        GlDrawSteps.useProgram(blendShader, "1");
        blendShader.drawer.textures.bindTexture(0, glowTex);
        blendShader.drawer.textures.bindTexture(1, source);
        blendShader.drawer.attributes.setFloat("uPower", model.getIntensity());
        // Sends the complement of the model alpha, so an alpha of 0.3 gives 0.7.
        blendShader.drawer.attributes.setFloat("uReserveAlpha", 1.0f - model.getAlpha());
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(blendShader.drawer.attributes, "uColor",
                new float[]{model.getRed(), model.getGreen(), model.getBlue()}, 3, "2", blendShader), "position",
                blendShader.vertexBuffer, "3", blendShader)
                .setAttribute("inputTextureCoordinate", blendShader.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        blendShader.getProgram().unbind();
        fboAdapter.bindFramebuffer();

        // Frees the last blur result and the reference taken before extraction; the caller keeps
        // its own reference to the input and owns blend.
        fboAdapter.releaseTexture(glowTex);
        fboAdapter.releaseTexture(source);

        return blend;
    }
}
