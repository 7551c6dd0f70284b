/*
 * Builds the textures and passes of a bloom-style effect on a shared FboManager. drawThresholdMask
 * renders a thresholded copy of an input into a pooled output texture. createMaskTexture supplies
 * single-channel targets for such masks. blur runs one two-direction Gaussian pass through pooled
 * textures and gives the result back to the caller. The grain and seed filter holders are built
 * only on GLES3 devices, so code using them must handle null.
 */
package android.support.v4.media;

import android.opengl.GLES20;
import android.opengl.GLES30;
import app.gl.filter.GaussianBlur;
import app.levels.LevelTextures;
import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.CamApp;
import com.prilaren.camcorder.gl.filter.GlFilter;
import app.gl.filters.ChannelThresholdStep;
import app.gl.filters.GlProgram;
import app.gl.filters.GrainFilterHolder;
import app.gl.filters.PassthroughFilterHolder;
import app.gl.filters.SeedFilterHolder;
import app.rotation.BufferUtil;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

/**
 * GL blur helper; fboManager is the FboManager every method uses.
 */
public final class BloomPipeline {
    /**
     * Shared by every blur call: each call overwrites its textures and parameters, so one blur
     * must finish before the next one is set up.
     */
    public GaussianBlur gaussianBlur;
    public SeedFilterHolder seedFilter;
    public GlProgram downscaleProgram;
    public FboManager fboManager;
    public LevelTextures blend;
    public GrainFilterHolder grainFilter;
    public PassthroughFilterHolder passthroughFilter;
    /**
     * Its target is cast to GlFilter when the threshold mask is drawn.
     */
    public com.bumptech.glide.TargetCallback thresholdFilter;

    /**
     * The output is attached to the framebuffer manager before the draw, so the threshold step
     * renders into output rather than the previous target. Afterwards bindFramebuffer is called on
     * the manager.
     */
    public final void drawThresholdMask(GLTexture input, PooledTexture output, int direction, float step, float threshold) {
        this.fboManager.attachTexture(output);
        ((GlFilter) this.thresholdFilter.target).draw(new ChannelThresholdStep(input, direction, step, threshold));
        this.fboManager.bindFramebuffer();
    }

    /**
     * Both branches give a red-only texture of the given size from the pool, so callers get the
     * same single channel whichever format the device supports.
     */
    public final PooledTexture createMaskTexture(int width, int height) {
        // half-float single-channel texture when supported, 8-bit otherwise
        if (BufferUtil.supportsHalfFloat()) {
            return this.fboManager.createTexture(GLES30.GL_R16F, width, height, GLES30.GL_RED, GLES30.GL_HALF_FLOAT);
        }
        return this.fboManager.createTexture(GLES30.GL_R8, width, height, GLES30.GL_RED, GLES20.GL_UNSIGNED_BYTE);
    }

    /**
     * Every filter is built here once and reused, so nothing is allocated per frame.
     */
    public BloomPipeline(FboManager fboManager) {
        this.fboManager = fboManager;
        this.downscaleProgram = new GlProgram();
        this.thresholdFilter = new com.bumptech.glide.TargetCallback(11);
        this.gaussianBlur = new GaussianBlur();
        this.blend = new LevelTextures(3);
        this.passthroughFilter = new PassthroughFilterHolder();
        // The grain and seed holders exist only when AppHelpers.supportsGles3 is true. Otherwise
        // grainFilter and seedFilter are null, and users must check them.
        if (AppHelpers.supportsGles3(CamApp.appContext)) {
            this.grainFilter = new GrainFilterHolder();
            this.seedFilter = new SeedFilterHolder();
            return;
        }
        this.grainFilter = null;
        this.seedFilter = null;
    }

    /**
     * The iteration argument is stored as the blur's radius and radius as its sigma. The step
     * sizes are one texel of the input, so a 640x360 input gives a horizontal step of 1/640 =
     * 0.0015625 and a vertical step of about 0.00278.
     */
    public final PooledTexture blur(PooledTexture input, int iteration, float radius) {
        PooledTexture tempTexture = this.fboManager.obtainLike(input);
        PooledTexture outputTexture = this.fboManager.obtainLike(input);
        GaussianBlur blurStep = this.gaussianBlur;
        blurStep.inputTexture = input;
        blurStep.tempTexture = tempTexture;
        blurStep.outputTexture = outputTexture;
        blurStep.radius = iteration;
        blurStep.sigma = radius;
        blurStep.horizontalStep = 1.0f / input.width;
        blurStep.verticalStep = 1.0f / input.height;
        blurStep.apply();
        // The temporary texture only holds the intermediate pass, so it goes back to the pool at
        // once. The output is not released, and the caller owns it.
        tempTexture.release();
        return outputTexture;
    }
}
