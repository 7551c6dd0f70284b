/*
 * Applies the special effect in config to each frame, and passes the frame through unchanged for
 * the "none" config or a config with no templates. For each frame it takes the template that
 * findMostCompatTemplate picks for the width-to-height ratio. The manager's per-layer sources are
 * rebuilt only when the effect directory or that template's ratio differs from the last frame's.
 * Every source is then seeked to the frame's env_time. Processors come from the session's three
 * caches and share one ProgramCache. release frees the programs, the sources, the frame decoder
 * and every processor in session.effects.
 */
package com.prilaren.camcorder.specialeffect;

import app.cache.CacheKey;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.data.AppDataPrefs;
import com.prilaren.camcorder.effect.processor.BaseEffectProcessor;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderConfig;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderLayer;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderSqueezeLayer;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderTemplate;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderVideoLayer;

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
import java.util.Objects;

/**
 * Draws the layers of the chosen special effect over the frame, one processor per layer, feeding
 * each layer's output into the next: video layers fill the frame, squeeze layers crop it, sequence
 * frame layers are drawn at their place.
 */
public final class SpecialEffectFilter implements KeyedEffect {

    /**
     * One key is shared by all instances: getKey returns it, and find looks effects up by it.
     */
    public static final CacheKey KEY = new CacheKey();

    public SpecialEffectRenderConfig config;
    public final ProgramCache resources;
    public final SpecialEffectManager manager;
    public final SpecialEffectSession session;

    public SpecialEffectFilter(FboManager fboManager) {
        this.config = SpecialEffectConfigLoader.getDefaultConfig();
        this.resources = new ProgramCache();
        this.manager = new SpecialEffectManager();
        this.session = new SpecialEffectSession(fboManager, manager);
    }

    @Override
    public Frame apply(Frame env) {
        Frame frame = env;
        // config is read once into a local, so a setConfig during a frame takes effect on the next
        // frame.
        SpecialEffectRenderConfig config = this.config;
        // Returning the input frame here means no texture is released.
        if (Objects.equals(config.getId(), "none") || config.getTemplates().isEmpty()) {
            return frame;
        }

        String rootDir = ExportPathConfig.effectPath + config.getResPath();
        SpecialEffectRenderTemplate template = config.findMostCompatTemplate(
                (float) env.getWidth() / env.getHeight());
        Object envTime = AppHelpers.getExtra(frame, "env_time");
        // A missing or non-Long env_time counts as time 0.
        long time = envTime instanceof Long ? (Long) envTime : 0L;

        // Rebuild the layer sources when the effect directory or the template ratio changed
        if (!Objects.equals(rootDir, manager.name) || !Objects.equals(template.getRatio(), manager.path)) {
            float[] canvasSize = {env.getWidth(), env.getHeight()};
            // Old sources are released before new ones are made, and the decoder is pointed at the
            // new directory.
            manager.releaseEffects();
            BitmapCache decoder = manager.frameDecoder;
            if (decoder != null) {
                decoder.setCurrentKey(rootDir);
            }
            // The random index changes once per rebuild, so each layer keeps its random variant
            // until the effect or ratio changes, not just for one frame.
            config.updateRandomIndex();
            for (SpecialEffectRenderLayer layer : template.getLayers()) {
                layer.updateRandomEffect(config.getRandomIndex());
                SpecialEffectSource source = manager.frameListener.createSource(rootDir, layer, layer.layerName(),
                        template.getCanvasSize(), canvasSize);
                // A layer that yields no source is left out of effectsByKey, but it still gets a
                // processor in the loop below.
                if (source != null) {
                    manager.effectsByKey.put(layer.layerName(), source);
                }
            }
        }
        // These are stored even when nothing was rebuilt, so the next frame compares against this
        // directory and ratio.
        manager.name = rootDir;
        manager.path = template.getRatio();
        for (SpecialEffectSource source : (Collection<SpecialEffectSource>) manager.effectsByKey.values()) {
            // Every source is moved to this frame's time before any layer draws.
            source.seekTo(time);
        }

        for (SpecialEffectRenderLayer layer : template.getLayers()) {
            // A layer whose minVersion is above the stored app_current_version (default 0) is
            // skipped, and the frame passes on unchanged for that layer.
            if (layer.getMinVersion() <= AppDataPrefs.INSTANCE.getInt2("app_current_version", 0)) {
                BaseEffectProcessor processor;
                if (layer instanceof SpecialEffectRenderVideoLayer) {
                    processor = (BaseEffectProcessor) session.sampleCache.getValue();
                } else if (layer instanceof SpecialEffectRenderSqueezeLayer) {
                    processor = (BaseEffectProcessor) session.bufferCache.getValue();
                } else {
                    processor = (BaseEffectProcessor) session.textureCache.getValue();
                }
                // All four fields are set again before each process call, so a processor taken
                // from a cache carries this layer's data.
                processor.effectSharing = resources;
                processor.label = rootDir;
                processor.tag = layer;
                processor.options = AppHelpers.copyExtras(env);

                GLTexture processed = processor.process(frame.getWidth(), frame.getHeight(), frame.getTexture());
                // The input frame is released only after its texture has been processed. Its
                // second texture is carried into the new frame.
                frame.release();
                RenderRequest newFrame = new RenderRequest(processed, frame.getSecondTexture(),
                        processed.width, processed.height);
                // Extras are copied from the original env, not from the previous layer's frame, so
                // env_time and the rest reach every layer.
                newFrame.extras.putAll(AppHelpers.copyExtras(env));
                frame = newFrame;
            }
        }

        return frame;
    }

    @Override
    public Effect2 find(CacheKey key) {
        return com.bumptech.glide.MediaHelpers.findByKey(this, key);
    }

    public SpecialEffectRenderConfig getConfig() {
        return config;
    }

    public void setConfig(SpecialEffectRenderConfig config) {
        this.config = config;
    }

    @Override
    public CacheKey getKey() {
        return KEY;
    }

    @Override
    public void release() {
        // Programs and layer sources are freed before the decoder is stopped.
        resources.deletePrograms();
        manager.releaseEffects();
        manager.name = "";
        BitmapCache decoder = manager.frameDecoder;
        if (decoder != null) {
            decoder.clearAll();
            // The decoder's cache is cleared before its thread quits. The field is then nulled, so
            // apply no longer sets a key on it.
            decoder.thread.quit();
        }
        manager.frameDecoder = null;
        // Each processor in session.effects frees its filters, and the list is then emptied.
        Iterator it = session.effects.iterator();
        while (it.hasNext()) {
            ((BaseEffectProcessor) it.next()).releaseFilters();
        }
        session.effects.clear();
    }
}
