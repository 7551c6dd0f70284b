/*
 * Builds a bloom from a frame when the tag holds a CCDBloomingEffectModel, and otherwise passes
 * the input through with an extra reference. process downsamples the input, draws three masks from
 * it, blurs each mask, and blends the blurred masks with the downsampled frame using the model's
 * colour and intensity. On GLES 3 devices it then adds grain in one of two ways, chosen by the
 * Bayer switch. Shader state lives in a BloomPipeline; releaseFilters frees it and sets it to
 * null, and process recreates it when it is null. Every pooled texture made along the way is
 * released before returning, except the result.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;
import android.opengl.GLES30;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.CCDBloomingEffectModel;

import app.levels.LevelTextures;
import app.gl.filters.BlendStep;
import app.gl.filters.GlProgram;
import app.gl.filters.GrainFilterHolder;
import app.gl.filters.GrainStep;
import app.gl.filters.PassthroughFilterHolder;
import app.gl.filters.SeedFilterHolder;
import app.gl.filters.SourceSizeStep;
import kotlin.jvm.internal.Intrinsics;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import app.gl.texture.TextureParams;

public final class CCDBloomingProcessor extends BaseEffectProcessor {

    /**
     * Null after releaseFilters until process runs again.
     */
    public android.support.v4.media.BloomPipeline pipeline;

    public final FboManager fboAdapter;

    public CCDBloomingProcessor(FboManager fboAdapter) {
        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");

        this.fboAdapter = fboAdapter;
        this.pipeline = new android.support.v4.media.BloomPipeline(fboAdapter);
        this.createSourcePair("598e6956bfeb3d74739f99605a798ee9", "e72327e2d3b474650c922484c62fb0ed");
        this.createSourcePair("598e6956bfeb3d74739f99605a798ee9", "9e49f61fc097d8ff4635c4022559d033");
        this.createSourcePair("598e6956bfeb3d74739f99605a798ee9", "eebb382ae6d20010a468a5df4db043c4");
        this.createSourcePair("598e6956bfeb3d74739f99605a798ee9", "584da7b2fc80c5d969573d5c2b6eba0a");
    }

    
    @Override
    public final void releaseFilters() {
        super.releaseFilters();
        // The pipeline's programs are not among the filters, so they are released here; process
        // builds a new pipeline if this processor draws again.
        android.support.v4.media.BloomPipeline pipeline = this.pipeline;
        if (pipeline != null) {
            GLES20.glDeleteProgram(pipeline.downscaleProgram.program);
            ((GlFilter) pipeline.thresholdFilter.target).release();
            GLES20.glDeleteProgram(pipeline.gaussianBlur.blurPass.program);
            pipeline.blend.filter.release();
            pipeline.passthroughFilter.filter.release();
            if (pipeline.grainFilter != null) {
                pipeline.grainFilter.filter.release();
                pipeline.seedFilter.filter.release();
            }
            this.pipeline = null;
        }
    }

    
    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");

        Object tag = this.tag;
        CCDBloomingEffectModel model = null;
        if (tag instanceof CCDBloomingEffectModel) {
            model = (CCDBloomingEffectModel) tag;
        }
        CCDBloomingEffectModel mode = model;
        if (mode == null) {
            GLTexture retain = input.retain();
            Intrinsics.checkNotNullExpressionValue(retain, "retain(...)");
            return retain;
        }

        float r = mode.getR();
        float g = mode.getG();
        float b = mode.getB();
        float alpha = mode.getIntensity();
        mode.getOriginSwitch();

        Math.max(1.0f, Math.min(width, height) / mode.getMinLength());

        if (this.pipeline == null) {
            this.pipeline = new android.support.v4.media.BloomPipeline(this.fboAdapter);
        }

        android.support.v4.media.BloomPipeline pipeline = this.pipeline;

        float noiseIntensity = mode.getNoiseIntensity();
        boolean bayerSwitch = mode.getBayerSwitch() == 1;
        float blurRadius0 = mode.getMinLength();
        // Downscale factor that brings the shorter side to minLength, clamped at 1 so small frames
        // are never enlarged. For example, 1920x1080 with minLength 480 gives a factor of 2.25 and
        // an 853x480 source.
        float scale0 = Math.max(1.0f, Math.min(input.width, input.height) / blurRadius0);
        int width0 = (int) ((float) input.width / scale0);
        int height0 = (int) ((float) input.height / scale0);

        // Same target, format and filtering as the input, only smaller.
        PooledTexture source = pipeline.fboManager.obtainTexture(
                input.target, input.level, input.internalFormat, width0, height0,
                input.border, input.format, input.type, new TextureParams(
                        input.filter.minFilter,
                        input.filter.wrapT,
                        input.filter.magFilter,
                        input.filter.wrapS));
        pipeline.fboManager.attachTexture(source);

        {
            GlProgram program = pipeline.downscaleProgram;
            GLES20.glUseProgram(program.program);

            int inputTextureLoc = GLES20.glGetUniformLocation(program.program, "inputImageTexture");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, input.id);
            // Mipmaps plus trilinear minification let the shrinking draw average over many input
            // pixels instead of sampling only a few. This also leaves the input texture's min and
            // mag filter parameters changed afterwards.
            GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR_MIPMAP_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glUniform1i(inputTextureLoc, 0);
            // The texel step is that of the full-size input, not of the smaller target.
            GLES20.glUniform2f(program.texelStepLoc, 1.0f / input.width, 1.0f / input.height);
            program.draw();
        }

        pipeline.fboManager.bindFramebuffer();

        // Three masks at the downsampled size. Each is drawn from the full input with a different
        // index and a different pair of float arguments.
        PooledTexture mask1 = pipeline.createMaskTexture(width0, height0);
        PooledTexture mask2 = pipeline.createMaskTexture(width0, height0);
        PooledTexture mask3 = pipeline.createMaskTexture(width0, height0);

        pipeline.drawThresholdMask(input, mask1, 0, 0.7f, 0.8f);
        pipeline.drawThresholdMask(input, mask2, 1, 0.7f, 0.8f);
        pipeline.drawThresholdMask(input, mask3, 2, 0.65f, 0.73f);

        // Each mask is released right after its blur because only the blurred copy is used later.
        // The third blur is called with larger arguments than the first two.
        PooledTexture blurred1 = pipeline.blur(mask1, 2, 5.0f);
        mask1.release();

        PooledTexture blurred2 = pipeline.blur(mask2, 2, 5.0f);
        mask2.release();

        PooledTexture blurred3 = pipeline.blur(mask3, 10, 20.0f);
        mask3.release();

        PooledTexture blended = pipeline.fboManager.obtainLike(source);
        pipeline.fboManager.attachTexture(blended);

        // The blend holder takes the three blurred textures as fields, so they are assigned before
        // its draw, and the downsampled source is passed in the step.
        LevelTextures blend = pipeline.blend;
        blend.first = blurred1;
        blend.second = blurred2;
        blend.third = blurred3;
        ((GlFilter) blend.filter).draw(new BlendStep(blend, source, r, g, b, alpha));

        pipeline.fboManager.bindFramebuffer();

        // These inputs are no longer needed once the blend has drawn into blended.
        source.release();
        blurred1.release();
        blurred2.release();
        blurred3.release();

        PooledTexture result;
        // Without GLES 3, no grain pass runs. blended gets an extra reference so that the shared
        // release at the end leaves it alive as the result.
        if (!AppHelpers.supportsGles3(CamApp.appContext)) {
            blended.retain();
            result = blended;
        } else if (bayerSwitch) {
            // The single-channel R8 format with GL_RED requires GLES 3, which is why this branch
            // sits behind the check. Nearest filtering keeps the grain values unsmoothed when they
            // are sampled.
            PooledTexture grainMask = pipeline.fboManager.obtainTexture(GLES20.GL_TEXTURE_2D, 0, GLES30.GL_R8, blended.width, blended.height,
                    0, GLES30.GL_RED, GLES20.GL_UNSIGNED_BYTE, TextureParams.NEAREST);

            result = pipeline.fboManager.obtainLike(blended);

            pipeline.fboManager.attachTexture(grainMask);

            {
                GrainFilterHolder ditheringFilter = pipeline.grainFilter;
                // Grain pass in mode 0, written into the one-channel mask.
                ditheringFilter.filter.draw(new GrainStep(blended, blended.width, blended.height, noiseIntensity, 0));

                pipeline.fboManager.bindFramebuffer();
            }

            pipeline.fboManager.attachTexture(result);

            {
                PassthroughFilterHolder passthroughFilter = pipeline.passthroughFilter;
                SourceSizeStep step = new SourceSizeStep(grainMask.width, grainMask.height, grainMask);
                // The passthrough copies the mask into result, which was allocated like blended.
                passthroughFilter.filter.draw(step);

                pipeline.fboManager.bindFramebuffer();
                grainMask.release();
            }
        } else {
            // Mode 1 draws grain straight into an RGBA target, skipping the intermediate mask.
            result = pipeline.fboManager.createRgbaTexture(blended.width, blended.height);
            pipeline.fboManager.attachTexture(result);

            {
                SeedFilterHolder seedFilter = pipeline.seedFilter;
                seedFilter.filter.draw(new GrainStep(blended, blended.width, blended.height, noiseIntensity, 1));

                pipeline.fboManager.bindFramebuffer();
            }
        }

        // Drops process's own reference to blended. In the non-GLES 3 branch, the retain above
        // keeps it alive for the caller.
        blended.release();

        return result;
    }
}
