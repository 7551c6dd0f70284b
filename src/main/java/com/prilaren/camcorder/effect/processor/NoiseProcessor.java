/*
 * Adds animated noise in two steps: the noise filter renders from the input into a reduced-size
 * texture, then a blend filter mixes that texture with the input into a full-size RGBA target.
 * Frame time and the photo flag come from options, and the noise model comes from tag. The reduced
 * texture goes back to the manager once the blend has drawn, and the full-size target is returned
 * to the caller.
 */
package com.prilaren.camcorder.effect.processor;

import android.opengl.GLES20;

import java.util.Objects;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.CCDGLDNoiseEffectModel;

import app.gl.filter.BlendFilter;
import kotlin.Lazy;
import render.FilterRenderHelper;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class NoiseProcessor extends BaseEffectProcessor {

    public final FboManager fboAdapter;
    public final Lazy filter$delegate;
    /**
     * Built on first use from FirstFrameBufferLookup and used as a BlendFilter for the final mix.
     */
    public final Lazy noiseHelper$delegate;

    public NoiseProcessor(FboManager fboAdapter) {
        super();
        this.fboAdapter = fboAdapter;
        this.filter$delegate = createSource("27226578b16027ca53421fdc2b19e7ee");
        this.noiseHelper$delegate = kotlin.LazyKt.lazy(new FirstFrameBufferLookup(this));
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        CCDGLDNoiseEffectModel model;
        Object object = this.tag;
        if (object instanceof CCDGLDNoiseEffectModel) {
            model = (CCDGLDNoiseEffectModel) object;
        } else model = null;
        if (model == null) {
            GLTexture retained = input.retain();
            return retained;
        }

        // Noise is rendered at reduced resolution, lower still for photos
        int scale = 2;
        // A missing or non-Boolean "is_photo" entry leaves the divisor at 2, because
        // Objects.equals matches only Boolean.TRUE.
        if (Objects.equals(options.get("is_photo"), Boolean.TRUE)) {
            scale = 4;
        }

        // Integer division: a 1920 by 1080 video frame gives 960 by 540, and a 4000 by 3000 photo
        // gives 1000 by 750.
        int scaledWidth = width / scale;
        int scaledHeight = height / scale;
        GlFilter glFilter = (GlFilter) this.filter$delegate.getValue();
        GLTexture noiseTexture = FilterRenderHelper.obtainTarget(this.fboAdapter, scaledWidth, scaledHeight, glFilter);
        GlDrawSteps.useProgram(glFilter, "1");
        FilterDrawer filterDrawer = glFilter.drawer;
        filterDrawer.textures.bindTexture(0, input);

        // With no "env_time" entry the time stays 0, so the phase is 0.
        Long envTime = (Long) this.options.get("env_time");
        long time = 0L;
        if (envTime != null) {
            time = envTime.longValue();
        }

        // Only the milliseconds within the current second are used: 12345 ms gives 345 and a time
        // uniform of 0.345, so the noise pattern repeats once per second.
        float millis = (float) (time % 1000L);
        float phase = millis / 1000.0f;
        ShaderUniforms shaderUniforms = filterDrawer.attributes;
        shaderUniforms.setFloat("time", phase);

        float divisor = scale;
        float[] resolution = new float[]{width / divisor, height / divisor};
        GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(shaderUniforms, "resolution", resolution, 2, "2", glFilter), "position", glFilter.vertexBuffer, "3", glFilter)
                .setAttribute("inputTextureCoordinate", glFilter.textureBuffer);

        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        glFilter.getProgram().unbind();
        this.fboAdapter.bindFramebuffer();

        PooledTexture rgbaTexture = this.fboAdapter.createRgbaTexture(width, height);
        // A new full-size target is attached so that the blend draws into it; the blend weight is
        // 30% of the intensity, so 1.0 gives 0.3, and the input and noise are passed by texture
        // id.
        this.fboAdapter.attachTexture(rgbaTexture);
        ((BlendFilter) this.noiseHelper$delegate.getValue()).draw(model.getIntensity() * 0.3f, input.id, noiseTexture.id);
        this.fboAdapter.bindFramebuffer();
        // noiseTexture goes back to the manager only after the blend has sampled it.
        this.fboAdapter.releaseTexture(noiseTexture);

        // The caller owns the returned RGBA target.
        return rgbaTexture;
    }
}
