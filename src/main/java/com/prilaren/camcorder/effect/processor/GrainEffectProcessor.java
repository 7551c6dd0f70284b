/*
 * Blends a grain image with the input when tag holds a NoiseSelfEffectModel. The image is loaded
 * from a file under label and cached as a GL texture keyed by its full path. The grain offset
 * follows env_time from options and steps once every frameCount rounded frames. releaseFilters
 * frees the cached texture, and every path returns a texture the caller must release.
 */
package com.prilaren.camcorder.effect.processor;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.NoiseSelfEffectModel;
import com.prilaren.utils.EncryptShaderUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

import java.io.File;

public final class GrainEffectProcessor extends BaseEffectProcessor {

    public final FboManager fboAdapter;
    /**
     * This reference belongs to the cache; it is released when the path changes or in
     * releaseFilters.
     */
    public GLTexture cachedGrainTexture;
    public String cachedGrainPath;
    public final Lazy grainFilter;

    public GrainEffectProcessor(FboManager fboAdapter) {
        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");
        this.fboAdapter = fboAdapter;
        grainFilter = createSource("85b4c6170aa0fcf117f3d05f6fe058f5");
    }

    @Override
    public final void releaseFilters() {
        // Dropping the cache before base cleanup makes the next process call reload the image.
        GLTexture grainTexture = cachedGrainTexture;
        if (grainTexture != null) {
            grainTexture.release();
            cachedGrainTexture = null;
        }
        super.releaseFilters();
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");
        Object obj = this.tag;
        NoiseSelfEffectModel grainModel = null;
        if (obj instanceof NoiseSelfEffectModel) {
            grainModel = (NoiseSelfEffectModel) obj;
        }
        NoiseSelfEffectModel model = grainModel;
        if (model == null) {
            GLTexture retain = input.retain();
            Intrinsics.checkNotNullExpressionValue(retain, "retain(...)");
            return retain;
        }

        String fullPath = new File(label, model.getGrainName()).getAbsolutePath();
        GLTexture grain = cachedGrainTexture;
        // Reloads when the path changed or nothing is cached. If the image can't be read, the
        // cache is left as it was and the input passes through with an extra reference.
        if (!Intrinsics.areEqual(fullPath, cachedGrainPath) || grain == null) {
            Bitmap image = EncryptShaderUtil.instance.getImageFromFullPath(fullPath);
            if (image == null) {
                GLTexture retain2 = input.retain();
                Intrinsics.checkNotNullExpressionValue(retain2, "retain(...)");
                return retain2;
            }
            grain = new GLTexture(image);
            GLTexture previous = cachedGrainTexture;
            if (previous != null) {
                previous.release();
            }
            // Both branches take one reference for this draw, and grain.release() after the draw
            // balances it.
            grain.retain();
            cachedGrainTexture = grain;
            cachedGrainPath = fullPath;
            image.recycle();
        } else {
            grain.retain();
        }

        float inputWidth = input.width;
        float inputHeight = input.height;
        // Clamps each axis ratio to at most 1; a 1920x1080 input gives {1.0, 0.5625}.
        float[] maxUv = {Math.min(1.0f, inputWidth / inputHeight), Math.min(1.0f, inputHeight / inputWidth)};
        Long envTime = null;
        obj = options.get("env_time");
        if (obj instanceof Long) {
            envTime = (Long) obj;
        }
        // A missing or non-Long env_time counts as 0, which gives a fixed seed of 0.
        long elapsed = (envTime != null) ? envTime.longValue() : 0L;
        // An env_time of 2,000,000 gives 2 * 30 = 60.
        float breatheValue = ((float) elapsed / 1000000f) * 30f;
        GlFilter grainShader = (GlFilter) grainFilter.getValue();
        PooledTexture output = FilterRenderHelper.obtainTarget(this.fboAdapter, width, height, grainShader);
        GlDrawSteps.useProgram(grainShader, "1");
        grainShader.drawer.textures.bindTexture(0, input);
        grainShader.drawer.textures.bindTexture(1, grain);
        grainShader.drawer.attributes.setFloat("opacity", model.getIntensity());
        grainShader.drawer.attributes.setFloatArray("maxiUV", maxUv, 2);
        // Dividing by frameCount keeps the same seed for frameCount consecutive indices. With
        // frameCount 3, indices 60 to 62 all give 20. frameCount must not be 0, because integer
        // division by zero throws.
        int frameIndex = kotlin.math.MathKt.roundToInt(breatheValue);
        int frameCount = model.getFrameCount();
        // The seed is passed as its low and sign-extended high 32-bit words
        int seed = frameIndex / frameCount;
        // A Random seeded with the same value yields the same first float, so the offset, within
        // [0, 0.5), holds steady within each step.
        grainShader.drawer.attributes.setFloat("uvOffset", kotlin.random.RandomKt.Random(seed).nextFloat() / 2f);
        GlFilter.checkGlError("2");
        GlDrawSteps.setAttribute(grainShader.getProgram(), "position", grainShader.vertexBuffer, "3", grainShader)
                .setAttribute("inputTextureCoordinate", grainShader.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        grainShader.getProgram().unbind();
        fboAdapter.bindFramebuffer();
        grain.release();

        return output;
    }
}
