/*
 * Applies a frame overlay to each camera Frame as a KeyedEffect. apply returns the input untouched
 * when disabled or when the config's frame id is "none". Otherwise it picks the template whose
 * ratio best fits the frame. It rebuilds the layer resources in layerCache whenever the frame
 * directory or template ratio changes, and advances them with the frame's "env_time". It then runs
 * each version-eligible template layer through one of four processors, chosen by layer type,
 * chaining each output texture into the next step. release tears down the shared programs, the
 * cached layers, the bitmap loader and its thread, and every pending processor.
 */
package com.prilaren.camcorder.frame;

import app.cache.CacheKey;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.frame.processor.FrameFilterSet;
import com.prilaren.camcorder.model.frame.CameraFrameRender8MMLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderConfig;
import com.prilaren.camcorder.model.frame.CameraFrameRenderEmbedLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderLayer;
import com.prilaren.camcorder.model.frame.CameraFrameRenderTemplate;
import com.prilaren.camcorder.model.frame.CameraFrameRenderVideoLayer;

import config.ExportPathConfig;

import app.effect2.Effect2;
import app.effect2.KeyedEffect;

import app.gl.texture.FboManager;
import app.gl.texture.GLTexture;

import app.frame2.BitmapCache;

import app.frame.Frame;
import app.frame.RenderRequest;

import app.gl.ProgramCache;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Objects;

public final class CameraFrameRenderer implements KeyedEffect {

    /**
     * One shared key for all instances, returned by getKey and used by find.
     */
    public static final CacheKey KEY = new CacheKey();

    public boolean enabled;
    public CameraFrameRenderConfig config;
    public final ProgramCache resources;
    public final FrameResManager layerCache;
    public final FrameFilterSet processors;

    public CameraFrameRenderer(FboManager fboAdapter) {
        this.enabled = true;
        // Starts with the default config, whose frame id lets apply pass frames through until
        // setConfig supplies another.
        this.config = FrameRenderConfigLoader.getDefaultConfig();
        this.resources = new ProgramCache();
        this.layerCache = new FrameResManager();
        this.processors = new FrameFilterSet(fboAdapter, layerCache);
    }

    @Override
    public Frame apply(Frame env) {
        Frame frame = env;
        if (!enabled) {
            return frame;
        }

        if (Objects.equals(config.getFrameId(), "none")) {
            return frame;
        }

        String rootDir = ExportPathConfig.resDir + config.getFrameId();
        CameraFrameRenderTemplate template = config.findMostCompatTemplate(
                (float) env.getWidth() / env.getHeight());
        Object envTime = AppHelpers.getExtra(frame, "env_time");
        // Falls back to 0 when the extra is missing or is not a Long.
        long time = envTime instanceof Long ? (Long) envTime : 0L;
        int width = env.getWidth();
        int height = env.getHeight();

        // Rebuild the layer resources when the frame directory or the template ratio changed
        if (rootDir.length() != 0) {
            boolean sameDir = Objects.equals(rootDir, layerCache.rootPath);
            LinkedHashMap layers = layerCache.resCache;
            // Rebuild only when the directory or the template ratio differs from the previous
            // call. Between such changes, the cached layers are reused.
            if (!sameDir || !Objects.equals(template.getRatio(), layerCache.currentId)) {
                // Layers are sized for the frame at rebuild time. A later frame with a new size
                // but the same ratio and directory keeps these sizes.
                float[] canvasSize = {width, height};
                // Cleared before loading so layers from the previous template cannot stay in
                // resCache.
                layerCache.clearCache();
                BitmapCache loader = layerCache.sessionInfo;
                if (loader != null) {
                    // Points the bitmap loader at the new frame directory before createRes loads
                    // from it.
                    loader.setCurrentKey(rootDir);
                }
                for (CameraFrameRenderLayer layer : template.getLayers()) {
                    FrameLayer res = layerCache.renderFactory.createRes(rootDir, layer, layer.layerName(),
                            template.getCanvasSize(), canvasSize);
                    // Layers the factory cannot build are left out of resCache and are not
                    // updated.
                    if (res != null) {
                        layers.put(layer.layerName(), res);
                    }
                }
            }
            // Recorded after the rebuild so the next call compares against the current directory
            // and ratio.
            layerCache.rootPath = rootDir;
            layerCache.currentId = template.getRatio();
            // Every cached layer advances to this frame's time on each call, whether or not it was
            // rebuilt.
            for (FrameLayer res : (Collection<FrameLayer>) layers.values()) {
                res.update(time);
            }
        }

        for (CameraFrameRenderLayer layer : template.getLayers()) {
            // Layers requiring a newer app version than the stored one are skipped. With no stored
            // version the default is 0, so only layers with minVersion at most 0 are drawn.
            if (layer.getMinVersion() <=
                    AppDataPrefs.INSTANCE.getInt2("app_current_version", 0)) {
                BaseEffectProcessor processor;
                if (layer instanceof CameraFrameRenderVideoLayer) {
                    // Video, 8MM and embed layers each use their own processor; any other layer
                    // type uses mainFilter.
                    processor = (BaseEffectProcessor) processors.secondFilter.getValue();
                } else if (layer instanceof CameraFrameRender8MMLayer) {
                    processor = (BaseEffectProcessor) processors.thirdFilter.getValue();
                } else if (layer instanceof CameraFrameRenderEmbedLayer) {
                    processor = (BaseEffectProcessor) processors.fourthFilter.getValue();
                } else {
                    processor = (BaseEffectProcessor) processors.mainFilter.getValue();
                }
                // These fields are reassigned per layer because the same processor instance serves
                // every layer of its type.
                processor.effectSharing = resources;
                processor.label = rootDir;
                processor.tag = layer;
                processor.options = AppHelpers.copyExtras(env);

                GLTexture tex = frame.getTexture();
                GLTexture processed = processor.process(
                        frame.getWidth(),
                        frame.getHeight(),
                        tex
                );
                // Releases the input once its output exists. On the first eligible layer this
                // releases the incoming env frame itself.
                frame.release();
                // Keeps the previous frame's second texture but takes its size from the processed
                // texture.
                RenderRequest newFrame = new RenderRequest(
                        processed,
                        frame.getSecondTexture(),
                        processed.width,
                        processed.height
                );
                // Extras are copied from the original env each time, not from the previous step,
                // so every step sees the same extras.
                newFrame.extras.putAll(AppHelpers.copyExtras(env));
                frame = newFrame;
            }
        }

        // Returns env itself when no layer passes the version check.
        return frame;
    }

    @Override
    public Effect2 find(CacheKey key) {
        return com.bumptech.glide.MediaHelpers.findByKey(this, key);
    }

    /**
     * Takes effect on the next apply. Cached layers are rebuilt only if the new config changes the
     * directory or the chosen template ratio.
     */
    public void setConfig(CameraFrameRenderConfig config) {
        this.config = config;
    }

    @Override
    public CacheKey getKey() {
        return KEY;
    }

    @Override
    public void release() {
        // Frees the shared program cache that apply hands to every processor.
        resources.deletePrograms();
        layerCache.clearCache();
        BitmapCache loader = layerCache.sessionInfo;
        if (loader != null) {
            loader.clearAll();
            loader.thread.quit();
        }
        // Nulled after its thread is quit, so a later apply skips the loader through its null
        // check.
        layerCache.sessionInfo = null;
        Iterator it = processors.pending.iterator();
        while (it.hasNext()) {
            ((BaseEffectProcessor) it.next()).releaseFilters();
        }
        // Emptied after the filters are released, so a second release() finds nothing to release
        // again.
        processors.pending.clear();
    }
}
