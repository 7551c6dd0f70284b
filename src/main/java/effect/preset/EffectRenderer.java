/*
 * Renders a camera preset effect onto a frame as a chain of GL passes. Each apply call reads the
 * frame's env_time extra. It makes sure the resources named by the effect's ORBlend and
 * special-effect parameters are loaded for the current root folder and aspect ratio, and sets each
 * resource's playback time. It then walks the effect's parameter list in order: each parameter
 * goes to its processor from the registry, and that processor's output texture, wrapped in a new
 * RenderRequest, becomes the next input. setEffect and setFrameConfig swap settings between
 * frames, and release frees processors, resources, the bitmap cache thread and GL programs.
 */
package effect.preset;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.effect.processor.EffectProcessorRegistry;
import com.prilaren.camcorder.effect.processor.FrameProcessor;
import com.prilaren.camcorder.effect.processor.MotionBurrProcessor;
import com.prilaren.camcorder.effect.resource.EffectResource;
import com.prilaren.camcorder.effect.resource.EffectResourceCache;
import com.prilaren.camcorder.frame.FrameRenderConfigLoader;
import com.prilaren.camcorder.frame.CameraFrameRenderer;
import com.prilaren.camcorder.model.camera.SlideCamera;
import com.prilaren.camcorder.model.effect.CompatibleRes;
import com.prilaren.camcorder.model.effect.Effect;
import com.prilaren.camcorder.model.effect.params.CCDMotionBurrEffectModel;
import com.prilaren.camcorder.model.effect.params.DefaultFrameModel;
import com.prilaren.camcorder.model.effect.params.ORBlendModel;
import com.prilaren.camcorder.model.effect.params.ParamModel;
import com.prilaren.camcorder.model.effect.params.SpecialEffectModel;
import com.prilaren.camcorder.model.frame.CameraFrameRenderConfig;

import app.effect2.Effect2;
import app.effect2.KeyedEffect;
import app.effect3.FrameBufferEffect;
import app.frame2.BitmapCache;
import app.frame2.FrameDirResource;
import imageres.ImageResource;
import app.altatia.Texture2DFramebufferPool;

import app.cache.CacheKey;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;

import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;

import app.rotation.BufferUtil;

import app.gl.ProgramCache;

import app.frame.Frame;
import app.frame.RenderRequest;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Keeps its effect, frame config, resources and processors in fields, so one instance carries
 * loaded state from frame to frame.
 */
public final class EffectRenderer implements KeyedEffect {

    /**
     * Single class-wide key returned by getKey, so every instance reports the same key.
     */
    public static final CacheKey renderKey = new CacheKey();
    /** The same key under the name the video capture's pipeline looks it up by. */
    public static final CacheKey KEY = renderKey;
    /**
     * When false, apply returns the input frame unchanged without touching any GL state.
     */
    public boolean enabled = true;
    /**
     * Preset whose root path and parameter list drive each apply call; it starts as the lazily
     * built default effect.
     */
    public Effect effect;
    /**
     * Applied to a FrameProcessor only when its frame id matches that parameter's frame id;
     * otherwise the loader's default config is used.
     */
    public CameraFrameRenderConfig frameConfig;
    /**
     * One program cache shared by every processor through its effectSharing field and freed in
     * release.
     */
    public final ProgramCache frameBuffer;
    /**
     * Holds the resources built for the last root path and aspect ratio, keyed by resource id.
     */
    public final EffectResourceCache resourceManager;
    public final EffectProcessorRegistry processorChain;
    /**
     * When set, frames whose effect id maps to a SlideCamera get a fixed env_time of 1,000,000,
     * pinning the slide transitions to one point.
     */
    public boolean slideMode;
    public boolean exportMode;

    public EffectRenderer(FboManager fboManager) {
        LinkedHashSet linkedHashSet = PresetLoader.effectNameSet;
        this.effect = (Effect) PresetLoader.defaultEffect.getValue();
        this.frameConfig = FrameRenderConfigLoader.getDefaultConfig();
        this.frameBuffer = new ProgramCache();
        this.resourceManager = new EffectResourceCache();
        // The registry is built with the FBO manager and the same resource cache this renderer
        // fills.
        this.processorChain = new EffectProcessorRegistry(fboManager, this.resourceManager);
    }

    @Override
    public final Frame apply(Frame frame) {
        RenderRequest renderRequest;
        Intrinsics.checkNotNullParameter(frame, "env");
        boolean isEnabled = this.enabled;
        Frame current = frame;
        if (isEnabled) {
            if (this.slideMode) {
                CameraManager cameraSortManager = CameraManager.INSTANCE;
                String id = this.effect.getId();
                cameraSortManager.getClass();
                // Only a RenderRequest has an extras map to write; the put changes the caller's
                // frame itself, so the extras copied for processors later also carry 1,000,000.
                if ((CameraManager.getCameraById(id) instanceof SlideCamera) && (current instanceof RenderRequest)) {
                    ((RenderRequest) current).extras.put("env_time", 1000000L);
                }
            }
            BufferUtil.checkGlError("before ");
            String rootPath = this.effect.getRootPath();
            List<ParamModel> filterArray = this.effect.getFilterArray();
            // A missing or non-Long env_time counts as time 0.
            Object envTime = AppHelpers.getExtra(current, "env_time");
            Long time = envTime instanceof Long ? (Long) envTime : null;
            long longValue = time != null ? time.longValue() : 0L;
            int width = frame.getWidth();
            int height = frame.getHeight();
            EffectResourceCache effectResourceCache = this.resourceManager;
            effectResourceCache.getClass();
            Intrinsics.checkNotNullParameter(rootPath, "rootDir");
            Intrinsics.checkNotNullParameter(filterArray, "params");
            // An empty root path skips loading and timing resources entirely; the processors below
            // still run.
            if (!rootPath.isEmpty()) {
                // Float division, so 1920x1080 gives about 1.778; a zero height gives Infinity or
                // NaN rather than an exception.
                float aspectRatio = (width * 1.0f) / height;
                boolean sameRoot = Intrinsics.areEqual(rootPath, effectResourceCache.name);
                LinkedHashMap linkedHashMap = effectResourceCache.entries;
                // Resources are rebuilt only when the root folder or the aspect ratio changed.
                if (!sameRoot || aspectRatio != effectResourceCache.level) {
                    // Drops every old resource before rebuilding, so entries never mix two root
                    // folders.
                    effectResourceCache.clearEntries();
                    BitmapCache bitmapCache = effectResourceCache.callback;
                    if (bitmapCache != null) {
                        // Points the bitmap cache at the new root folder; skipped once release has
                        // nulled the callback.
                        bitmapCache.setCurrentKey(rootPath);
                    }
                    Iterator<ParamModel> it = filterArray.iterator();
                    while (it.hasNext()) {
                        ParamModel paramModel = it.next();
                        EffectResourceCache owner = (EffectResourceCache) effectResourceCache.refreshTask.target;
                        Intrinsics.checkNotNullParameter(owner, "this$0");
                        Intrinsics.checkNotNullParameter(paramModel, "param");
                        boolean isBlend = paramModel instanceof ORBlendModel;
                        // Lazy, so the framebuffer pool behind it is only built when a type-1
                        // blend or a transition clip first calls getValue.
                        Lazy lazyValue = owner.lazyState;
                        EffectResource resource;
                        if (isBlend) {
                            ORBlendModel oRBlendModel = (ORBlendModel) paramModel;
                            String modelId = oRBlendModel.getId();
                            // The chosen variant's name, width and height feed whichever resource
                            // type branch follows.
                            CompatibleRes findMostCompatRes = oRBlendModel.findMostCompatRes(aspectRatio);
                            String resName = findMostCompatRes.getResName();
                            // Resource type 2 gives an ImageResource, 1 a FrameBufferEffect on the
                            // shared pool, 3 a FrameDirResource on the lazily built bitmap cache;
                            // any other type adds nothing.
                            if (oRBlendModel.getResType() == 2) {
                                String absolutePath = new File(rootPath, resName).getAbsolutePath();
                                int resWidth = findMostCompatRes.getWidth();
                                int resHeight = findMostCompatRes.getHeight();
                                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                                resource = new ImageResource(modelId, resWidth, resHeight, absolutePath);
                            } else {
                                if (oRBlendModel.getResType() == 1) {
                                    String absolutePath = new File(rootPath, resName).getAbsolutePath();
                                    int resWidth = findMostCompatRes.getWidth();
                                    int resHeight = findMostCompatRes.getHeight();
                                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                                    Texture2DFramebufferPool texture2DFramebufferPool = (Texture2DFramebufferPool) lazyValue.getValue();
                                    resource = new FrameBufferEffect(modelId, resWidth, resHeight, absolutePath, texture2DFramebufferPool);
                                } else {
                                    if (oRBlendModel.getResType() == 3) {
                                        String absolutePath = new File(rootPath, resName).getAbsolutePath();
                                        int resWidth = findMostCompatRes.getWidth();
                                        int resHeight = findMostCompatRes.getHeight();
                                        Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                                        resource = new FrameDirResource(modelId, resWidth, resHeight, absolutePath, (BitmapCache) owner.lazyHolder.getValue());
                                    } else {
                                        resource = null;
                                    }
                                }
                            }
                        } else if (paramModel instanceof SpecialEffectModel) {
                            SpecialEffectModel specialEffectModel = (SpecialEffectModel) paramModel;
                            String effectName = specialEffectModel.getEffectName();
                            String videoName;
                            // Only the two slide transition names map to a clip file in the root
                            // folder; any other special effect adds no resource.
                            if (Intrinsics.areEqual(effectName, "SlideTransitionIn")) {
                                videoName = "entry_1.mp4";
                            } else if (Intrinsics.areEqual(effectName, "SlideTransitionOut")) {
                                videoName = "come_out_1.mp4";
                            } else {
                                videoName = null;
                            }
                            if (videoName != null) {
                                String absolutePath = new File(rootPath, videoName).getAbsolutePath();
                                String specialName = specialEffectModel.getEffectName();
                                Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                                Texture2DFramebufferPool texture2DFramebufferPool = (Texture2DFramebufferPool) lazyValue.getValue();
                                // The clip is registered under the effect name with a fixed
                                // 1080x1080 size, whatever the frame's aspect ratio.
                                resource = new FrameBufferEffect(specialName, 1080, 1080, absolutePath, texture2DFramebufferPool);
                            } else {
                                resource = null;
                            }
                        } else {
                            resource = null;
                        }
                        // Null means the parameter needs no resource.
                        if (resource != null) {
                            // Keyed by id: a later parameter with the same id replaces the earlier
                            // resource but keeps the first insertion position.
                            linkedHashMap.put(resource.getId(), resource);
                        }
                    }
                }
                // Recorded on every call, rebuilt or not, so the next call compares against this
                // frame's values.
                effectResourceCache.name = rootPath;
                effectResourceCache.level = aspectRatio;
                // Slide transitions play a clip at 30 fps, looping every 102 frames.
                for (EffectResource effectResource : (Collection<EffectResource>) linkedHashMap.values()) {
                    if (Intrinsics.areEqual(effectResource.getId(), "SlideTransitionIn")) {
                        // Microseconds become a frame number at 30 fps, shifted back 5 and clamped
                        // at 0; e.g. env_time 1,000,000 gives 30 - 5 = 25, 25 % 102 = 25, capped
                        // at 14, so the clip time is 14 * 1,000,000 / 30 ≈ 466,667.
                        int frameIndex = kotlin.math.MathKt.roundToInt((float) longValue / 1000000L * 30) - 5;
                        if (frameIndex < 0) {
                            frameIndex = 0;
                        }
                        int loopFrame = frameIndex % 102;
                        effectResource.setTime(kotlin.math.MathKt.roundToLong((loopFrame <= 14 ? loopFrame : 14) * 1000000L / 30.0F));
                    } else if (Intrinsics.areEqual(effectResource.getId(), "SlideTransitionOut")) {
                        int frameIndex = kotlin.math.MathKt.roundToInt((float) longValue / 1000000L * 30) - 5;
                        if (frameIndex < 0) {
                            frameIndex = 0;
                        }
                        // The out clip advances only for loop frames 77 to 88; e.g. env_time
                        // 3,000,000 gives frame 85, 85 - 77 = 8, time 8 * 1,000,000 / 30 ≈
                        // 266,667, while frame 25 coerces to 0.
                        effectResource.setTime(kotlin.math.MathKt.roundToLong(kotlin.ranges.RangesKt.coerceIn((frameIndex % 102) - 77, 0, 11) * 1000000L / 30.0F));
                    } else {
                        // Every other resource gets env_time unchanged.
                        effectResource.setTime(longValue);
                    }
                }
            }
            // Parameters run in list order and each output feeds the next step; an empty list
            // returns the input frame as is.
            for (ParamModel model : filterArray) {
                BaseEffectProcessor processor = this.processorChain.getProcessor(model);
                if (processor instanceof FrameProcessor) {
                    FrameProcessor frameProcessor = (FrameProcessor) processor;
                    // The cast requires any model mapped to a FrameProcessor to be a
                    // DefaultFrameModel, otherwise a ClassCastException is thrown.
                    CameraFrameRenderConfig config = Intrinsics.areEqual(this.frameConfig.getFrameId(), ((DefaultFrameModel) model).getFrameId()) ? this.frameConfig : FrameRenderConfigLoader.getDefaultConfig();
                    frameProcessor.getClass();
                    Intrinsics.checkNotNullParameter(config, "value");
                    CameraFrameRenderer frameRenderer = (CameraFrameRenderer) frameProcessor.frameHolder.getValue();
                    frameRenderer.getClass();
                    // Set before process so this pass draws with the chosen config.
                    frameRenderer.config = config;
                }
                Intrinsics.checkNotNullParameter("render: " + processor.getClass().getSimpleName(), "content");
                ProgramCache programCache = this.frameBuffer;
                Intrinsics.checkNotNullParameter(programCache, "<set-?>");
                // Each processor gets the shared program cache, the root path, its own parameter
                // model and a fresh copy of the input frame's extras before rendering.
                processor.effectSharing = programCache;
                processor.label = rootPath;
                processor.tag = model;
                processor.options = AppHelpers.copyExtras(frame);
                // Renders from the current texture at the current size; the output's own width and
                // height size the next request.
                GLTexture output = processor.process(current.getWidth(), current.getHeight(), current.getTexture());
                // The step's input, including the caller's frame on the first step, is released
                // once its output exists, and its second texture is carried into the new request.
                current.release();
                GLTexture aux = current.getSecondTexture();
                renderRequest = new RenderRequest(output, aux, output.width, output.height);
                // Extras always come from the original frame, so env_time and any other extras
                // reach every step.
                renderRequest.extras.putAll(AppHelpers.copyExtras(frame));
                current = renderRequest;
            }
            return current;
        }
        return current;
    }

    @Override
    public final Effect2 find(CacheKey cacheKey) {
        // Delegates lookup by key to MediaHelpers.findByKey with this renderer.
        return com.bumptech.glide.MediaHelpers.findByKey(this, cacheKey);
    }

    @Override
    public final CacheKey getKey() {
        return renderKey;
    }

    @Override
    public final void release() {
        // Releases each cached processor's filters before clearing the registry, then empties the
        // resource map, clears the bitmap cache and quits its thread, and deletes the shared GL
        // programs.
        Iterator it = this.processorChain.cache.iterator();
        while (it.hasNext()) {
            ((BaseEffectProcessor) it.next()).releaseFilters();
        }
        this.processorChain.cache.clear();
        EffectResourceCache effectResourceCache = this.resourceManager;
        effectResourceCache.clearEntries();
        BitmapCache bitmapCache = effectResourceCache.callback;
        if (bitmapCache != null) {
            bitmapCache.clearAll();
            bitmapCache.thread.quit();
        }
        // With the callback null, later rebuilds in apply skip setCurrentKey and a second release
        // skips the bitmap cleanup.
        effectResourceCache.callback = null;
        this.frameBuffer.deletePrograms();
    }

    public final void resetMotionBurr() {
        // The zeroed model is used only to look up the motion-burr processor from the registry.
        CCDMotionBurrEffectModel cCDMotionBurrEffectModel = new CCDMotionBurrEffectModel(0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        BaseEffectProcessor processor = this.processorChain.getProcessor(cCDMotionBurrEffectModel);
        MotionBurrProcessor motionBurrProcessor = processor instanceof MotionBurrProcessor ? (MotionBurrProcessor) processor : null;
        if (motionBurrProcessor != null) {
            // Releases the texture kept from the previous frame and clears the reference, so a
            // second reset finds null and skips the release.
            GLTexture gLTexture = motionBurrProcessor.previousFrame;
            if (gLTexture != null) {
                gLTexture.release();
            }
            motionBurrProcessor.previousFrame = null;
        }
    }

    public final void setEffect(Effect effect) {
        // Rejects null; the new effect takes hold from the next apply call.
        Intrinsics.checkNotNullParameter(effect, "<set-?>");
        this.effect = effect;
    }

    public final void setFrameConfig(CameraFrameRenderConfig cameraFrameRenderConfig) {
        Intrinsics.checkNotNullParameter(cameraFrameRenderConfig, "<set-?>");
        this.frameConfig = cameraFrameRenderConfig;
    }
}
