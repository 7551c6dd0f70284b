/*
 * Runs a source texture through a chain of GL passes and returns the chain's output texture.
 * buildPipeline creates the chain once and caches it. imageMode picks between a short chain (time
 * tag, crop, effect, frame, flip, fit) and a longer one that adds face detection, beauty and
 * reshape passes and extra flips. Every pass shares the single FboManager from getContext. Each
 * render call pushes the current effect, frame, crop, mirror, beauty flag and output size into
 * whichever passes the chain holds, looked up by key, and then applies the chain.
 */
package app.render;

import android.graphics.RectF;

import app.device.DeviceCompat;
import app.effect2.ChainedEffect;
import app.effect2.Effect2;
import app.frame.Frame;
import app.frame.RenderRequest;
import app.gl.core.GlCore;
import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;
import app.motion.ValueBuffer;
import app.render2.AspectFitPass;
import app.render2.FaceDetectPass;
import app.render2.GlCropPass;
import app.render2.TimeTagPass;
import app.render2.UpsideDownFilterPass;
import kotlin.time.DurationUnit;
import effect.preset.EffectRenderer;
import effect.preset.PresetLoader;

import com.alibaba.android.mnnkit.actor.FaceDetector;
import com.prilaren.camcorder.beauty.BeautyTransformation;
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager;
import com.prilaren.camcorder.frame.CameraFrameRenderer;
import com.prilaren.camcorder.frame.FrameRenderConfigLoader;
import com.prilaren.camcorder.model.effect.Effect;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.reshape.FaceReshapeFilter2;

import java.util.Objects;

import kotlin.text.StringsKt;

public final class EffectPipeline {

    /**
     * Fixed at construction and read only when the chain is first built, so it cannot switch the
     * chain afterwards.
     */
    public final boolean imageMode;

    /**
     * Id of the effect last resolved by render. The preset lookup runs only when effectId differs
     * from it. Both start equal, so until effectId changes, render keeps the default effect set in
     * the constructor.
     */
    public String lastEffectId;

    public String effectId;
    public String frameId;
    public Effect effect;
    public boolean beautyEnabled;
    public boolean mirror;
    /**
     * Crop region in unit coordinates; the default 0,0,1,1 is the whole source. It is copied into
     * the crop pass on every render.
     */
    public RectF cropRect;

    public GlCore glCore;
    public FboManager context;
    public ChainedEffect pipeline;

    public EffectPipeline(boolean image) {
        this.imageMode = image;

        this.effect = (Effect) PresetLoader.defaultEffect.getValue();
        this.lastEffectId = "";
        this.effectId = "";
        this.frameId = CameraFrame.Companion.getNoneFrame().getId();
        this.cropRect = new RectF(0f, 0f, 1f, 1f);
        // On by default, which enables the flip pass that render looks up.
        this.mirror = true;
    }

    public final void setEffectId(String effectId) {
        this.effectId = effectId;
    }

    public final void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public final void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * Creates the FboManager lazily and keeps it. Every pass built in buildPipeline receives this
     * same instance, as does the pool logging in render.
     */
    public final FboManager getContext() {
        FboManager ctx;
        if ((ctx = context) == null) {

            ctx = new FboManager();

            context = ctx;
        }
        return ctx;
    }

    public final Effect2 buildPipeline() {
        ChainedEffect pipe;
        // The chain is built only on the first call; later calls return the cached chain, so its
        // passes live until releaseResources.
        if ((pipe = pipeline) == null) {
            if (imageMode) {
                // Each step pairs the chain built so far with one new pass, in the order written.
                pipe = new ChainedEffect(new TimeTagPass(getContext()), new GlCropPass(getContext()));
                pipe = new ChainedEffect(pipe, new EffectRenderer(getContext()));
                pipe = new ChainedEffect(pipe, new CameraFrameRenderer(getContext()));
                pipe = new ChainedEffect(pipe, new UpsideDownFilterPass(getContext()));
                pipe = new ChainedEffect(pipe, new AspectFitPass(getContext()));
            } else {
                // Camera chain; only this branch contains the face detection, beauty and reshape
                // passes that render looks up.
                pipe = new ChainedEffect(new TimeTagPass(getContext()), new GlCropPass(getContext()));
                pipe = new ChainedEffect(pipe, new UpsideDownFilterPass(getContext()));
                pipe = new ChainedEffect(pipe, new FaceDetectPass(getContext(), FaceDetector.FaceDetectMode.MOBILE_DETECT_MODE_IMAGE));
                pipe = new ChainedEffect(pipe, new BeautyTransformation(getContext(), 32));
                pipe = new ChainedEffect(pipe, new FaceReshapeFilter2(getContext(), 32));
                pipe = new ChainedEffect(pipe, new UpsideDownFilterPass(getContext()));
                pipe = new ChainedEffect(pipe, new EffectRenderer(getContext()));
                pipe = new ChainedEffect(pipe, new CameraFrameRenderer(getContext()));
                pipe = new ChainedEffect(pipe, new UpsideDownFilterPass(getContext()));
                pipe = new ChainedEffect(pipe, new AspectFitPass(getContext()));
            }

            pipeline = pipe;
        }
        return pipe;
    }

    /**
     * Releases the shared FboManager and the chain, skipping either one if it was never created.
     */
    public final void releaseResources() {
        FboManager ctx;
        if ((ctx = context) != null) {
            ctx.release();
        }

        ChainedEffect c;
        if ((c = pipeline) != null) {
            c.release();
        }
    }

    /**
     * width and height go to the fit pass, and timeUs becomes the time tag pass's start time in
     * microseconds. The result is the texture of the frame the chain returns.
     */
    public final GLTexture render(GLTexture src, int width, int height, long timeUs) {
        Effect result;
        // Example: after a render with effectId "a", a second call with "a" reuses this.effect; a
        // change to "b" resolves "b" again.
        if (!Objects.equals(effectId, lastEffectId)) {
            result = PresetLoader.resolveEffectById(effectId, true, 4);
        } else {
            result = this.effect;
        }

        String s1 = this.frameId;

        CameraFrame resolveFrame = FrameManager.findFrameById(s1);

        // Recorded only after resolving, so the next call with the same id skips the lookup.
        lastEffectId = effectId;
        this.effect = result;

        TimeTagPass c;
        // Each lookup is null-checked because the image chain has no beauty, reshape or face pass.
        if ((c = (TimeTagPass) ((ChainedEffect) buildPipeline()).find(TimeTagPass.KEY)) != null) {
            c.startTime = kotlin.time.DurationKt.toDuration(timeUs, DurationUnit.MICROSECONDS);
        }

        GlCropPass c2;
        if ((c2 = (GlCropPass) ((ChainedEffect) buildPipeline()).find(GlCropPass.key)) != null) {
            RectF region;
            // If the crop pass has no region, the crop stays as it was.
            if ((region = c2.region) != null) {
                region.set(cropRect);
            }
        }

        BeautyTransformation beauty;
        if ((beauty = (BeautyTransformation) ((ChainedEffect) buildPipeline()).find(BeautyTransformation.KEY)) != null) {
            beauty.enabled = beautyEnabled;

            // Special mode zeroes these four levels; the makeup level below is set to 0.2 in both
            // modes.
            if (DeviceCompat.isSpecialMode) {
                beauty.smoothLevel = 0f;
                beauty.whitenLevel = 0f;
                beauty.blushLevel = 0f;
                beauty.slimLevel = 0f;
            } else {
                beauty.smoothLevel = 0.35f;
                beauty.whitenLevel = 0.25f;
                beauty.blushLevel = 0.2f;
                beauty.slimLevel = 0.1f;
            }

            beauty.makeupLevel = 0.2f;
        }

        FaceReshapeFilter2 reshape;
        if ((reshape = (FaceReshapeFilter2) ((ChainedEffect) buildPipeline()).find(FaceReshapeFilter2.cacheKey)) != null) {
            reshape.enabled = true;

            ValueBuffer landmarkData = reshape.landmarkData;
            // Cleared on every frame, so with beauty off the pass stays enabled but receives an
            // empty buffer.
            landmarkData.reset();

            if (beautyEnabled) {
                landmarkData.lastIndex = 0;
                landmarkData.setValue(0.55f, 0);
                landmarkData.setValue(0.54f, 400);
                landmarkData.setValue(0.55f, 407);
                // Special mode writes only the three slots above; otherwise six more fixed slots
                // are filled.
                if (!DeviceCompat.isSpecialMode) {
                    landmarkData.setValue(0.625f, 107);
                    landmarkData.setValue(0.575f, 200);
                    landmarkData.setValue(0.575f, 201);
                    landmarkData.setValue(0.575f, 203);
                    landmarkData.setValue(0.55f, 204);
                    landmarkData.setValue(0.4f, 300);
                }
            }
        }

        EffectRenderer ren;
        if ((ren = (EffectRenderer) ((ChainedEffect) buildPipeline()).find(EffectRenderer.renderKey)) != null) {
            ren.setEffect(result);
            // When the frame id does not resolve, the effect renderer keeps whatever frame config
            // it had.
            if (resolveFrame != null) {
                ren.setFrameConfig(FrameRenderConfigLoader.getConfig(resolveFrame));
            }
        }

        CameraFrameRenderer frameConfig;
        if ((frameConfig = (CameraFrameRenderer) ((ChainedEffect) buildPipeline()).find(CameraFrameRenderer.KEY)) != null &&
                resolveFrame != null) {

            frameConfig.setConfig(FrameRenderConfigLoader.getConfig(resolveFrame));

            // The match is case-sensitive, because the third argument sets ignoreCase to false.
            // Any frame whose id contains "default_frame" leaves this renderer disabled.
            frameConfig.enabled = !StringsKt.contains(resolveFrame.getId(), "default_frame", false);
        }

        UpsideDownFilterPass c8;
        if ((c8 = (UpsideDownFilterPass) ((ChainedEffect) buildPipeline()).find(UpsideDownFilterPass.key)) != null) {
            c8.enabled = mirror;
        }

        AspectFitPass c7;
        if ((c7 = (AspectFitPass) ((ChainedEffect) buildPipeline()).find(AspectFitPass.KEY)) != null) {
            c7.width = width;
            c7.height = height;
        }


        // The source texture is used for both texture arguments, together with its own size.
        RenderRequest request = new RenderRequest(src, src, src.width, src.height);

        // Logs the texture pool state around the full pass to help trace pool usage.
        getContext().logPoolState("========== before total pass ===========");
        Frame out = ((ChainedEffect) buildPipeline()).apply(request);
        getContext().logPoolState("========== after total pass ===========");

        return out.getTexture();
    }
}
