/*
 * Renders one of three time-driven slide effects onto a GL texture, chosen by the effect name of
 * the SpecialEffectModel held in tag. Each effect turns the "env_time" option, in microseconds,
 * into a frame index at 30 per second, shifted back by 5 and wrapped into a 102-frame cycle. It
 * then passes the input through, returns a cleared texture, or runs a chain of full-screen shader
 * passes. Every pass takes a pooled texture from fboAdapter, attaches it, draws a quad, calls
 * bindFramebuffer and releases the textures it consumed.
 */
package com.prilaren.camcorder.effect.processor;

import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Size;

import blur.BlurFilter;
import com.bumptech.glide.MediaHelpers;
import com.bytedance.sdk.openadsdk.core.widget.u.GlDrawSteps;
import com.prilaren.camcorder.effect.resource.EffectResource;
import com.prilaren.camcorder.effect.resource.EffectResourceCache;
import com.prilaren.camcorder.gl.filter.FilterDrawer;
import com.prilaren.camcorder.gl.filter.GlFilter;
import com.prilaren.camcorder.model.effect.params.SpecialEffectModel;
import app.effect3.FrameBufferEffect;
import kotlin.Lazy;
import permission.PermissionChecks;
import render.FilterRenderHelper;
import shader.ShaderUniforms;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.gl.texture.PooledTexture;

public final class SlideEffectProcessor extends BaseEffectProcessor {
    /**
     * Source of every intermediate render target; each texture created here is attached before
     * drawing and released once the next pass has read it.
     */
    public final FboManager fboAdapter;
    /**
     * Filters are fetched with getValue at the point of drawing; the blur, glow, blend and
     * downsample ones serve only SlideBlurGlow, the color grade and opacity mix only the two
     * transitions.
     */
    public final Lazy horizontalBlurFilter;
    public final Lazy verticalBlurFilter;
    public final Lazy downsampleFilter;
    /**
     * Looked up by effect name; only entries that are FrameBufferEffect instances get rendered,
     * anything else falls back to passthrough.
     */
    public final EffectResourceCache effectResources;
    public final Lazy blendFilter;
    public final Lazy glowFilter;
    public final Lazy opacityMixFilter;
    public final Lazy colorGradeFilter;

    /**
     * Only the two collaborators are stored; each filter field receives the Lazy returned by
     * createSource, or by createSourcePair for the opacity mix, which takes two sources.
     */
    public SlideEffectProcessor(FboManager fboAdapter, EffectResourceCache effectResources) {
        super();
        this.fboAdapter = fboAdapter;
        this.effectResources = effectResources;
        new RectF();
        this.downsampleFilter = createSource("e76b0837c263cd9b5ab63ec72261b305");
        createSource("e76b0837c263cd9b5ab63ec72261b305");
        createSource("1ecc13848c9de4c3c57ac5285024cd53");
        this.colorGradeFilter = createSource("50bde921b1612ecb6e1c200d6fafe9cb");
        this.glowFilter = createSource("743945414751d185106075795281d82d");
        this.blendFilter = createSource("df49f1210890861d43bee72599a59001");
        this.verticalBlurFilter = createSource("ed275a4d31689281975c0dd887805064");
        this.horizontalBlurFilter = createSource("950a04285a6ea7c77efe7ea97775144b");
        this.opacityMixFilter = createSourcePair("52303844432e5c17f63097e66a9a1c67", "b234da6b10e96705cf4f2c3524f42f04");
    }

    @Override
    public final GLTexture process(int width, int height, GLTexture input) {
        // tag is inherited state; anything that is not a SpecialEffectModel, including null,
        // leaves the frame unchanged.
        Object settingsObj = this.tag;
        SpecialEffectModel model = settingsObj instanceof SpecialEffectModel ? (SpecialEffectModel) settingsObj : null;
        if (model == null) {
            // Passthrough still goes through retain, as every other passthrough branch does, so
            // callers can treat each returned texture alike.
            GLTexture retained = input.retain();
            return retained;
        }
        String name = model.getEffectName();

        GLTexture result;

        // Names are compared exactly; an unmatched name passes the input through.
        if (name.equals("SlideTransitionIn")) {
            result = process_SlideTransitionIn(width, height, input);
        } else if (name.equals("SlideTransitionOut")) {
            result = process_SlideTransitionOut(width, height, input);
        } else if (name.equals("SlideBlurGlow")) {
            result = process_SlideBlurGlow(width, height, input);
        } else {
            result = input.retain();
        }

        return result;
    }

    private GLTexture process_SlideTransitionIn(int width, int height, GLTexture input) {
        // A missing or non-Long env_time counts as 0. Example: 1,000,000 gives 1.0 s, round(30) -
        // 5 = 25, frame 25; 4,000,000 gives 120 - 5 = 115, wrapped to 13.
        Object timeUs = this.options.get("env_time");
        Long tUs = timeUs instanceof Long ? (Long) timeUs : null;
        long timeUsRaw = tUs != null ? tUs : 0;
        float timeSec = timeUsRaw / 1000000F;
        int frame = kotlin.math.MathKt.roundToInt(timeSec * 30) - 5;
        // Clamping before the modulo keeps any time under about 0.15 s at frame 0 and keeps the
        // index from going negative.
        frame = Math.max(0, frame);
        frame = frame % 102;

        GLTexture currentResult;

        // Frames 0-4 show a blank texture, 5-8 overlay the rendered transition frame on the input,
        // and 9-101 pass the input through.
        if (frame < 5) {
            PooledTexture result = this.fboAdapter.createRgbaTexture(width, height);
            currentResult = result;
            this.fboAdapter.attachTexture(result);
            // The newly attached texture is cleared.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            this.fboAdapter.bindFramebuffer();
        } else if (frame > 8) {
            currentResult = input.retain();
        } else {
            // The entry may be absent or of another type; both cases, and render() returning -1,
            // fall back to passthrough.
            EffectResource effect1 = (EffectResource) this.effectResources.entries.get("SlideTransitionIn");

            FrameBufferEffect framebufferEffect = effect1 instanceof FrameBufferEffect ? (FrameBufferEffect) effect1 : null;
            if (framebufferEffect == null) {
                currentResult = input.retain();
            } else {
                // render() yields a GL texture id whose size is the effect's own width and height,
                // not the output size.
                int frameTexId = framebufferEffect.render();
                if (frameTexId == -1) {
                    currentResult = input.retain();
                } else {
                    int images = framebufferEffect.width;
                    int images2 = framebufferEffect.height;

                    // The graded copy is sized like the effect frame; the mix pass below samples
                    // it across the full width x height output.
                    PooledTexture temp_0 = this.fboAdapter.createRgbaTexture(images, images2);
                    this.fboAdapter.attachTexture(temp_0);
                    GlFilter colorGradeFilter = (GlFilter) this.colorGradeFilter.getValue();
                    GlDrawSteps.useProgram(colorGradeFilter, "1");
                    {
                        FilterDrawer drawer = colorGradeFilter.drawer;
                        {
                            // Wraps the raw id from render() with the effect's size so the drawer
                            // can bind it on unit 0.
                            GLTexture textureIdToWrap = GLTexture.create2D(frameTexId, images, images2);
                            drawer.textures.bindTexture(0, textureIdToWrap);
                            ShaderUniforms uniforms = drawer.attributes;
                            // Fixed grading values: this RGBA color, intensity 1.035 and
                            // shadowIntensity 0.2 in the chained call below.
                            float[] array162 = {0.086F, 1.0F, 0.149F, 1.0F};
                            uniforms.setFloatArray("color", array162, 4);
                            uniforms.setFloat("intensity", 1.035F);
                            GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "shadowIntensity", 0.2F, "2", colorGradeFilter),
                                    "position", colorGradeFilter.vertexBuffer, "3", colorGradeFilter)
                                    .setAttribute("inputTextureCoordinate", colorGradeFilter.textureBuffer);
                        }
                        GlFilter.checkGlError("4");
                        // Four vertices draw one full-screen quad.
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                        GlFilter.checkGlError("5");
                        colorGradeFilter.getProgram().unbind();
                        this.fboAdapter.bindFramebuffer();
                        PooledTexture temp_1 = this.fboAdapter.createRgbaTexture(width, height);
                        this.fboAdapter.attachTexture(temp_1);
                        GlFilter filter = (GlFilter) opacityMixFilter.getValue();
                        GlDrawSteps.useProgram(filter, "1");
                        {
                            FilterDrawer mixDrawer = filter.drawer;
                            // Unit 0 carries the source frame and unit 1 the graded overlay; the
                            // opacity uniform is fixed at 1.0.
                            mixDrawer.textures.bindTexture(0, input);
                            mixDrawer.textures.bindTexture(1, temp_0);
                            GlDrawSteps.setAttribute(GlDrawSteps.setFloat(mixDrawer.attributes, "opacity", 1.0F, "2", filter),
                                    "position", filter.vertexBuffer, "3", filter)
                                    .setAttribute("inputTextureCoordinate", filter.textureBuffer);
                        }
                        GlFilter.checkGlError("4");
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                        GlFilter.checkGlError("5");
                        filter.getProgram().unbind();
                        this.fboAdapter.bindFramebuffer();
                        // temp_0 has been sampled by the mix draw and is no longer needed; temp_1
                        // becomes the texture handed back.
                        this.fboAdapter.releaseTexture(temp_0);
                        currentResult = temp_1;
                    }
                }
            }
        }

        return currentResult;
    }

    private GLTexture process_SlideTransitionOut(int width, int height, GLTexture input) {
        // Same frame derivation as the entry transition: 30 per second, shifted by 5, clamped at 0
        // and wrapped at 102.
        Object timeUs = this.options.get("env_time");
        Long tUs = timeUs instanceof Long ? (Long) timeUs : null;
        long timeUsRaw = tUs != null ? tUs : 0;
        float timeSec = timeUsRaw / 1000000F;
        int frame = kotlin.math.MathKt.roundToInt(timeSec * 30) - 5;
        frame = Math.max(0, frame);
        frame = frame % 102;
        GLTexture currentResult;

        // Frames 0-81 pass through, 82-84 overlay the rendered transition, and 85-101 return a
        // blank texture; the wrap at 102 returns to passthrough.
        if (frame < 82) {
            currentResult = input.retain();
        } else if (frame >= 85) {
            PooledTexture result = this.fboAdapter.createRgbaTexture(width, height);
            currentResult = result;
            this.fboAdapter.attachTexture(result);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            this.fboAdapter.bindFramebuffer();
        } else {
            // Looked up under its own name; a missing or wrong-typed entry, or a render() of -1,
            // falls back to passthrough.
            EffectResource effect0 = (EffectResource) this.effectResources.entries.get("SlideTransitionOut");
            FrameBufferEffect framebufferEffect = effect0 instanceof FrameBufferEffect ? (FrameBufferEffect) effect0 : null;

            if (framebufferEffect == null) {
                currentResult = input.retain();
            } else {
                int frameTexId = framebufferEffect.render();
                if (frameTexId == -1) {
                    currentResult = input.retain();
                } else {
                    int width1 = framebufferEffect.width;
                    int height1 = framebufferEffect.height;
                    // Grading renders into temp at the effect frame's size, with the same color,
                    // intensity and shadow values as the entry transition.
                    PooledTexture temp = this.fboAdapter.createRgbaTexture(width1, height1);
                    this.fboAdapter.attachTexture(temp);
                    GlFilter colorGradeFilter = (GlFilter) this.colorGradeFilter.getValue();
                    GlDrawSteps.useProgram(colorGradeFilter, "1");
                    {
                        FilterDrawer drawer = colorGradeFilter.drawer;
                        {
                            GLTexture textureIdToWrap = GLTexture.create2D(frameTexId, width1, height1);
                            drawer.textures.bindTexture(0, textureIdToWrap);
                        }
                        ShaderUniforms uniforms = drawer.attributes;
                        float[] array = {0.086F, 1.0F, 0.149F, 1.0F};
                        uniforms.setFloatArray("color", array, 4);
                        uniforms.setFloat("intensity", 1.035F);
                        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(uniforms, "shadowIntensity", 0.2F, "2", colorGradeFilter),
                                "position", colorGradeFilter.vertexBuffer, "3", colorGradeFilter)
                                .setAttribute("inputTextureCoordinate", colorGradeFilter.textureBuffer);
                        GlFilter.checkGlError("4");
                        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                        GlFilter.checkGlError("5");
                        colorGradeFilter.getProgram().unbind();
                        this.fboAdapter.bindFramebuffer();
                    }
                    // The mix runs at the requested output size, with the input on unit 0 and the
                    // graded frame on unit 1.
                    PooledTexture result = this.fboAdapter.createRgbaTexture(width, height);
                    this.fboAdapter.attachTexture(result);
                    GlFilter filter = (GlFilter) opacityMixFilter.getValue();
                    GlDrawSteps.useProgram(filter, "1");
                    {
                        FilterDrawer drawer = filter.drawer;
                        drawer.textures.bindTexture(0, input);
                        drawer.textures.bindTexture(1, temp);
                        GlDrawSteps.setAttribute(GlDrawSteps.setFloat(drawer.attributes, "opacity", 1.0F, "2", filter),
                                "position", filter.vertexBuffer, "3", filter)
                                .setAttribute("inputTextureCoordinate", filter.textureBuffer);
                    }
                    GlFilter.checkGlError("4");
                    GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                    GlFilter.checkGlError("5");
                    filter.getProgram().unbind();
                    this.fboAdapter.bindFramebuffer();
                    // temp is released only after the mix draw has sampled it.
                    this.fboAdapter.releaseTexture(temp);
                    currentResult = result;
                }
            }
        }

        return currentResult;
    }

    private GLTexture process_SlideBlurGlow(int width, int height, GLTexture input) {
        // Same 30-per-second frame index as the transitions; it drives both the glow strength and
        // the later blur radius.
        Object timeUs = this.options.get("env_time");
        Long tUs = timeUs instanceof Long ? (Long) timeUs : null;
        long timeUsRaw = tUs != null ? tUs : 0;
        float timeSec = timeUsRaw / 1000000F;
        int frame = kotlin.math.MathKt.roundToInt(timeSec * 30) - 5;
        frame = Math.max(0, frame);
        frame = frame % 102;

        float radius;
        float glow;

        // Keyframes: frames 0-7 hold glow 3.13 and radius 0.07; 8-20 fall linearly to 0 (at 20,
        // 3.13 - 0.26083335 * 12 = 0 and 0.07 - 0.0058333334 * 12 = 0); 21-76 are off; 77-85 ramp
        // glow from 0.7 to about 2.43 at radius 0.1; 86-95 go from 2.65 to about 2.80 while radius
        // drops to 0.07; 96-101 are off.
        if (frame < 8) {
            glow = 3.13F;
            radius = 0.07F;
        } else if (frame <= 20) {
            float p1 = frame - 8;
            glow = 3.13F - 0.26083335F * p1;
            radius = 0.07F - p1 * 0.0058333334F;
        } else if (frame < 77) {
            glow = 0F;
            radius = 0F;
        } else if (frame < 86) {
            float p = frame - 77;
            glow = p * 0.21666667F + 0.7F;
            radius = 0.1F;
        } else if (frame <= 95) {
            float p2 = frame - 86;
            glow = 0.01611111F * p2 + 2.65F;
            radius = p2 * -0.0033333334F + 0.1F;
        } else {
            glow = 0F;
            radius = 0F;
        }

        float[] sizes = new float[]{2.0F, 4.5F, 8.0F, 15.5F};
        float[] thresholds = new float[]{1.0F, 2.0F, 3.0F, 4.0F};

        // Highest quality level whose threshold lies below the fixed limit
        int quality = 0;
        // With these thresholds the first check, 4.0 at index 3, already passes, so quality is 3
        // and scaleVal is 15.5.
        for (int idx = 3; idx >= 0; --idx) {
            if (thresholds[idx] < 4.0999603F) {
                quality = idx;
                break;
            }
        }

        // pixelScale ends up as the longer side. Example 1920x1080: 1920 * 15.5 / 1000 = 29.76,
        // under the cap 1080 * 0.5 = 540, so scale is 29.76 and the processing size is round(64.5)
        // x round(36.3) = 65x36.
        float maxDim = Math.max(width, height);
        float pixelScale = maxDim > height ? width : height;
        float scaleVal = sizes[quality];
        float navigationScale = (pixelScale * scaleVal) / 1000.0F;
        float minFactor = (width > height ? height : width) * 0.5F;
        float scale = Math.min(navigationScale, minFactor);
        // The 0.5 floor bounds the divisor, so the processing size is at most twice the output in
        // each dimension.
        scale = Math.max(scale, 0.5F);
        Size processingSize = new Size(kotlin.math.MathKt.roundToInt(width / scale),
                kotlin.math.MathKt.roundToInt(height / scale));

        // This reference is read by the glow pass and again by the blend, and released right after
        // the blend.
        GLTexture retainedInput = input.retain();
        PooledTexture temp = this.fboAdapter.createRgbaTexture(processingSize.getWidth(), processingSize.getHeight());
        this.fboAdapter.attachTexture(temp);
        // The glow pass writes the low-resolution copy into temp with uTa 1, uTi 0, white uColor
        // and uAlpha 0.
        GlFilter glowPass = (GlFilter) glowFilter.getValue();
        GlDrawSteps.useProgram(glowPass, "1");
        {
            FilterDrawer glowDrawer = glowPass.drawer;
            glowDrawer.textures.bindTexture(0, retainedInput);
            {
                ShaderUniforms filterAttributes = glowDrawer.attributes;
                filterAttributes.setFloat("uTa", 1.0F);
                filterAttributes.setFloat("uTi", 0.0F);
                float[] array2 = {1.0F, 1.0F, 1.0F};
                filterAttributes.setFloatArray("uColor", array2, 3);
                GlDrawSteps.setAttribute(GlDrawSteps.setFloat(filterAttributes, "uAlpha", 0.0F, "2", glowPass),
                        "position", glowPass.vertexBuffer, "3", glowPass)
                        .setAttribute("inputTextureCoordinate", glowPass.textureBuffer);
            }
            // After this draw call temp holds the glow output that the blur loop reads.
            FilterRenderHelper.draw("4", 5, 0, 4, "5", glowPass, this.fboAdapter);
        }

        // Two rounds of a blur split into horizontal then vertical passes, each with sigma about
        // 3.69 and the processing size as the size uniform; each pass releases its source, so at
        // the end temp is the only live intermediate.
        for (int pass = 0; pass < 2; pass++) {
            PooledTexture hBlurResult = this.fboAdapter.createRgbaTexture(processingSize.getWidth(), processingSize.getHeight());
            this.fboAdapter.attachTexture(hBlurResult);
            GlFilter hBlur = (GlFilter) horizontalBlurFilter.getValue();
            GlDrawSteps.useProgram(hBlur, "1");
            {
                FilterDrawer drawer = hBlur.drawer;
                drawer.textures.bindTexture(0, temp);
                float[] array = {(float) processingSize.getWidth(), (float) processingSize.getHeight()};
                drawer.attributes.setFloatArray("size", array, 2);
                GlDrawSteps.setAttribute(GlDrawSteps.setFloat(drawer.attributes, "sigma", 3.6899643F, "2", hBlur),
                        "position", hBlur.vertexBuffer, "3", hBlur)
                        .setAttribute("inputTextureCoordinate", hBlur.textureBuffer);
            }
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            hBlur.getProgram().unbind();
            this.fboAdapter.bindFramebuffer();
            this.fboAdapter.releaseTexture(temp);
            // temp is pointed at a fresh texture right after its release, so it always names the
            // current vertical target.
            temp = this.fboAdapter.createRgbaTexture(processingSize.getWidth(), processingSize.getHeight());
            this.fboAdapter.attachTexture(temp);
            GlFilter vBlur = (GlFilter) verticalBlurFilter.getValue();
            GlDrawSteps.useProgram(vBlur, "1");
            {
                FilterDrawer drawer = vBlur.drawer;
                drawer.textures.bindTexture(0, hBlurResult);
                float[] array = {(float) processingSize.getWidth(), (float) processingSize.getHeight()};
                drawer.attributes.setFloatArray("size", array, 2);
                GlDrawSteps.setAttribute(GlDrawSteps.setFloat(drawer.attributes, "sigma", 3.6899643F, "2", vBlur),
                        "position", vBlur.vertexBuffer, "3", vBlur)
                        .setAttribute("inputTextureCoordinate", vBlur.textureBuffer);
            }
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            vBlur.getProgram().unbind();
            this.fboAdapter.bindFramebuffer();
            this.fboAdapter.releaseTexture(hBlurResult);
        }

        // The blend runs at full output size, combining the blurred glow on unit 0 with the
        // original input on unit 1.
        PooledTexture glowResult = this.fboAdapter.createRgbaTexture(width, height);
        this.fboAdapter.attachTexture(glowResult);
        GlFilter blend = (GlFilter) blendFilter.getValue();
        GlDrawSteps.useProgram(blend, "1");
        {
            FilterDrawer drawer = blend.drawer;
            drawer.textures.bindTexture(0, temp);
            drawer.textures.bindTexture(1, retainedInput);
            ShaderUniforms uniforms = drawer.attributes;
            // uPower is 0.24 * glow, for example 0.24 * 3.13 = 0.7512 in the first frames and 0
            // whenever glow is 0.
            uniforms.setFloat("uPower", 0.3F * glow * 0.8F);
            uniforms.setFloat("uReserveAlpha", 1.0F);
            float[] array = {1.0F, 1.0F, 1.0F};
            GlDrawSteps.setAttribute(GlDrawSteps.setFloatArray(uniforms, "uColor", array, 3, "2", blend),
                    "position", blend.vertexBuffer, "3", blend)
                    .setAttribute("inputTextureCoordinate", blend.textureBuffer);
        }
        GlFilter.checkGlError("4");
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlFilter.checkGlError("5");
        blend.getProgram().unbind();
        this.fboAdapter.bindFramebuffer();
        this.fboAdapter.releaseTexture(temp);
        // This release balances the retain taken before the glow pass.
        this.fboAdapter.releaseTexture(retainedInput);

        // Radius is 5% of the longer side times the keyframed radius, clamped to 1..200. Example
        // 1920 wide at radius 0.07: 1920 * 0.05 * 0.07 = 6.72, blurScale 0.42; at radius 0 the
        // clamp still gives 1.
        float blurRadius = kotlin.ranges.RangesKt.coerceIn(Math.max(width, height) * 0.05F * radius, 1.0F, 200.0F);
        float blurScale = blurRadius * 0.0625F;
        // Only when blurScale exceeds 1, that is blurRadius above 16, is the glow shrunk by that
        // factor first. Example 3840x2160 at radius 0.1: blurRadius 19.2, blurScale 1.2, roughly
        // 3200x1800.
        if (blurScale > 1.0) {
            float downsampledWidth = Math.max(1.0F, (float) Math.ceil(width / blurScale));
            // Height follows the rounded-up width to keep the aspect ratio, and both sides stay at
            // least 1 pixel.
            float downsampledHeight = Math.max(1.0F, (float) Math.ceil(downsampledWidth * height / width));
            GlFilter downscale = (GlFilter) downsampleFilter.getValue();
            // glowResult is released after the shrink draw and replaced by the smaller texture.
            PooledTexture downsampled = FilterRenderHelper.obtainTarget(this.fboAdapter, (int) downsampledWidth, (int) downsampledHeight, downscale);
            downscale.getProgram().use();
            GlFilter.checkGlError("1");
            downscale.drawer.textures.bindTexture(0, glowResult);
            GlFilter.checkGlError("2");
            GlDrawSteps.setAttribute(downscale.getProgram(), "position", downscale.vertexBuffer, "3", downscale)
                    .setAttribute("inputTextureCoordinate", downscale.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            downscale.getProgram().unbind();
            this.fboAdapter.bindFramebuffer();
            this.fboAdapter.releaseTexture(glowResult);
            glowResult = downsampled;
        }

        // blurRadius capped at 16 and rounded, e.g. 6.72 gives 7; it serves as sigma below.
        int blurPassesTemp = kotlin.math.MathKt.roundToInt(Math.min(16.0F, blurRadius));
        int effectiveRadius;
        if (blurPassesTemp < 1) {
            effectiveRadius = 0;
        } else {
            float passes = blurPassesTemp;
            // The radius is where a normalised Gaussian of that sigma falls to weight 1/256:
            // sqrt(-2 s^2 ln(sqrt(2 pi s^2) / 256)). For s = 7 this is about 16.2, floored to 16;
            // an odd result is raised by one to make it even.
            effectiveRadius = (int) (float) Math.floor((float) Math.sqrt(-2.0F * passes * passes
                    * (float) Math.log((float) Math.sqrt(6.2831855F * passes * passes) * 0.00390625F)));
            effectiveRadius += effectiveRadius % 2;
        }

        GLTexture finalResult;
        if (effectiveRadius < 1) {
            finalResult = glowResult;
        } else {
            // Built per call from the kernel radius and blurScale, and released once both passes
            // are done.
            GlFilter blurFilter = new BlurFilter(effectiveRadius, blurScale);

            // Both passes render at full width x height, so a downsampled glowResult is scaled
            // back up here.
            PooledTexture horizontalPass = this.fboAdapter.createRgbaTexture(width, height);
            this.fboAdapter.attachTexture(horizontalPass);
            GlFilter.clearBackground();
            blurFilter.getProgram().use();
            GlFilter.checkGlError("1");
            {
                FilterDrawer drawer = blurFilter.drawer;
                drawer.textures.bindTexture(0, glowResult);
                // The horizontal step is one texel of the source texture, which may be the
                // downsampled width rather than the output width.
                float texelOffset = 1.0F / glowResult.width;
                drawer.attributes.setFloat("texelWidthOffset", texelOffset);
                drawer.attributes.setFloat("texelHeightOffset", 0.0F);
            }
            GlFilter.checkGlError("2");
            blurFilter.getProgram().setAttribute("position", blurFilter.vertexBuffer);
            GlFilter.checkGlError("3");
            blurFilter.getProgram().setAttribute("inputTextureCoordinate", blurFilter.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            blurFilter.getProgram().unbind();
            this.fboAdapter.bindFramebuffer();
            // glowResult is released once the horizontal pass has read it.
            this.fboAdapter.releaseTexture(glowResult);

            PooledTexture verticalPass = this.fboAdapter.createRgbaTexture(width, height);
            this.fboAdapter.attachTexture(verticalPass);
            GlFilter.clearBackground();
            blurFilter.getProgram().use();
            GlFilter.checkGlError("1");
            {
                FilterDrawer drawer = blurFilter.drawer;
                drawer.textures.bindTexture(0, horizontalPass);
                drawer.attributes.setFloat("texelWidthOffset", 0.0F);
                // The vertical step uses the height of the full-size horizontal output.
                float texelOffset = 1.0F / horizontalPass.height;
                drawer.attributes.setFloat("texelHeightOffset", texelOffset);
            }
            GlFilter.checkGlError("2");
            blurFilter.getProgram().setAttribute("position", blurFilter.vertexBuffer);
            GlFilter.checkGlError("3");
            blurFilter.getProgram().setAttribute("inputTextureCoordinate", blurFilter.textureBuffer);
            GlFilter.checkGlError("4");
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlFilter.checkGlError("5");
            blurFilter.getProgram().unbind();
            this.fboAdapter.bindFramebuffer();
            this.fboAdapter.releaseTexture(horizontalPass);
            // Only the per-call filter is released; the Lazy filters are kept for later frames.
            blurFilter.release();
            finalResult = verticalPass;
        }

        return finalResult;
    }
}
