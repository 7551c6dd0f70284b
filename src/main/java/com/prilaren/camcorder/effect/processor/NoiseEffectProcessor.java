/*
 * Adds film grain to each frame. It draws a grain image at a random offset, builds up those draws
 * over time, and blends the result over a saturation-adjusted input. The NoiseLiitEffectModel on
 * tag names the grain image, which is loaded from label and cached with its path, and it picks one
 * of two blend modes from the shared effect programs. accumulated carries the running grain from
 * call to call: the first call stores the fresh grain, and later calls mix new grain into it using
 * the model's mix value. releaseFilters drops both the grain image and the accumulation.
 */
package com.prilaren.camcorder.effect.processor;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.NoiseLiitEffectModel;
import com.prilaren.utils.EncryptShaderUtil;
import app.gl.filter.BlendFilter;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;
import binding.TextureBinder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import render.FilterRenderHelper;

import java.io.File;

/**
 * Effect processor for {@link NoiseLiitEffectModel}.
 * Samples grain texture, blends over time, and applies saturation tweaks.
 */
public final class NoiseEffectProcessor extends BaseEffectProcessor {
    public final FboManager fboManager;
    /**
     * Cached grain image and its path; reused only when both match.
     */
    public GLTexture grainTexture;
    public String grainPath;
    /**
     * Running grain texture kept between calls; null until the first grain pass.
     */
    public PooledTexture accumulated;
    public final Lazy grainFilter;
    public final Lazy mixFilter;
    public final Lazy saturationFilter;

    public NoiseEffectProcessor(FboManager fboAdapter) {
        super();

        Intrinsics.checkNotNullParameter(fboAdapter, "fboAdapter");

        this.fboManager = fboAdapter;
        this.grainFilter = this.createSource("f25e814755e4c2fd663c1acf046a1713");
        this.mixFilter = this.createSource("17a6541c0d6a8882086158d65a232e83");
        this.saturationFilter = this.createSource("8173193ca1049330fd8cfda981052441");
    }

    /**
     * grainPath stays set, but a null grainTexture alone forces a reload because the cache check
     * needs both.
     */
    @Override
    public final void releaseFilters() {
        GLTexture grain = this.grainTexture;
        if (grain != null) {
            grain.release();
            this.grainTexture = null;
        }

        PooledTexture accumulated = this.accumulated;
        if (accumulated != null) {
            accumulated.release();
            this.accumulated = null;
        }

        super.releaseFilters();
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        Intrinsics.checkNotNullParameter(input, "input");

        Object tag = this.tag;
        NoiseLiitEffectModel param = tag instanceof NoiseLiitEffectModel ? (NoiseLiitEffectModel) tag : null;
        if (param == null) {
            GLTexture retained = input.retain();
            Intrinsics.checkNotNullExpressionValue(retained, "retain(...)");
            return retained;
        }

        // The grain names GCS1, GCS2, GCS3 and VHS use blend mode 2; every other name uses 11.
        int blendMode = (!Intrinsics.areEqual(param.getGrainName(), "GCS3") && !Intrinsics.areEqual(param.getGrainName(), "GCS2") && !Intrinsics.areEqual(param.getGrainName(), "GCS1") && !Intrinsics.areEqual(param.getGrainName(), "VHS") ? 11 : 2);
        BlendFilter blend = this.getEffectSharing().getProgram(blendMode);
        // Grain images are .jpg files under label, e.g. the name VHS gives label/VHS.jpg.
        String path = (new File(label, param.getGrainName() + ".jpg")).getAbsolutePath();

        GLTexture grain = this.grainTexture;
        if (Intrinsics.areEqual(path, this.grainPath) && grain != null) {
            // The cached grain is retained for this frame and released at the end of process.
            grain.retain();
        } else {
            Bitmap bitmap = EncryptShaderUtil.instance.getImageFromFullPath(path);
            // Unreadable image: the input passes through and the cached grain is kept.
            if (bitmap == null) {
                GLTexture retained = input.retain();
                Intrinsics.checkNotNullExpressionValue(retained, "retain(...)");
                return retained;
            }
            else {
                grain = new GLTexture(bitmap);
                GLTexture previous = this.grainTexture;
                if (previous != null) {
                    previous.release();
                }

                grain.retain();
                this.grainTexture = grain;
                this.grainPath = path;
                bitmap.recycle();
            }
        }

        GlFilter grainFilter = (GlFilter) this.grainFilter.getValue();
        PooledTexture grainOut = FilterRenderHelper.obtainTarget(this.fboManager, width, height, grainFilter);
        GlDrawSteps.useProgram(grainFilter, "1");
        FilterDrawer grainDrawer = grainFilter.drawer;

        grainDrawer.textures.bindTexture(0, grain);
        // The offset falls in [0, 0.5), so the grain pattern shifts each frame.
        float uvOffset = kotlin.random.Random.Default.nextFloat() / (float) 2;
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(grainDrawer.attributes, "uvOffset", uvOffset, "2", grainFilter), "position", grainFilter.vertexBuffer, "3", grainFilter).setAttribute("inputTextureCoordinate", grainFilter.textureBuffer);
        FilterRenderHelper.draw("4", 5, 0, 4, "5", grainFilter, this.fboManager);
        // On later frames the new grain is mixed into the accumulation; unit 0 holds the previous
        // accumulation and unit 1 this frame's grain.
        if (this.accumulated != null) {
            GlFilter mixFilter = (GlFilter) this.mixFilter.getValue();
            PooledTexture mixOut = FilterRenderHelper.obtainTarget(this.fboManager, width, height, mixFilter);
            GlDrawSteps.useProgram(mixFilter, "1");
            FilterDrawer mixDrawer = mixFilter.drawer;
            TextureBinder mixTextures = mixDrawer.textures;

            PooledTexture previousMix = this.accumulated;
            Intrinsics.checkNotNull(previousMix);
            mixTextures.bindTexture(0, previousMix);
            mixDrawer.textures.bindTexture(1, grainOut);
            int mix = param.getMix();
            mixDrawer.attributes.setInt(mix, "mixValue");
            GlFilter.checkGlError("2");
            GlDrawSteps.setAttribute(mixFilter.getProgram(), "position", mixFilter.vertexBuffer, "3", mixFilter).setAttribute("inputTextureCoordinate", mixFilter.textureBuffer);
            FilterRenderHelper.draw("4", 5, 0, 4, "5", mixFilter, this.fboManager);
            // The old accumulation is released only after the mix pass has read it, and then
            // mixOut replaces it.
            previousMix = this.accumulated;
            Intrinsics.checkNotNull(previousMix);
            previousMix.release();
            this.accumulated = mixOut;
        } else {
            // First frame: grainOut gets an extra reference so it outlives the release at the end
            // and becomes the accumulation.
            grainOut.retain();
            this.accumulated = grainOut;
        }

        GlFilter saturationFilter = (GlFilter) this.saturationFilter.getValue();
        PooledTexture satOut = FilterRenderHelper.obtainTarget(this.fboManager, width, height, saturationFilter);
        GlDrawSteps.useProgram(saturationFilter, "1");
        FilterDrawer satDrawer = saturationFilter.drawer;

        satDrawer.textures.bindTexture(0, input);
        // deSat lowers saturation to 0.82; otherwise it stays at 1.0.
        float saturation = param.getDeSat() ? (float) 0.82 : (float) 1.0;
        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(satDrawer.attributes, "saturation", saturation, "2", saturationFilter), "position", saturationFilter.vertexBuffer, "3", saturationFilter).setAttribute("inputTextureCoordinate", saturationFilter.textureBuffer);
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        saturationFilter.getProgram().unbind();
        this.fboManager.bindFramebuffer();

        // The final blend draws into output through the framebuffer attachment, weighting satOut
        // and the accumulated grain by intensity.
        PooledTexture output = this.fboManager.createRgbaTexture(width, height);
        this.fboManager.attachTexture(output);
        float intensity = param.getIntensity();
        GLTexture accumulatedTexture = this.accumulated;
        Intrinsics.checkNotNull(accumulatedTexture);
        blend.draw(intensity, satOut.id, accumulatedTexture.id);
        this.fboManager.bindFramebuffer();
        // Per-frame references are dropped here: satOut, this frame's grain draw (kept alive by
        // accumulated if it was stored there) and the grain image. Only output reaches the caller.
        satOut.release();
        grainOut.release();
        grain.release();
        return output;
    }
}
