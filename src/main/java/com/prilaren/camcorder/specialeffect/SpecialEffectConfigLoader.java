/*
 * Resolves the render configuration for a special effect by reading config.json from the folder of
 * the effect's first resource. It parses that file with the shared JSON mapper and caches the
 * result per file path. Effects with id "none" or no resources get one lazily built default
 * configuration. A missing file, a parse error or a null parse result also get that default.
 */
package com.prilaren.camcorder.specialeffect;

import kotlin.jvm.internal.Intrinsics;

import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.model.specialeffect.SpecialEffect;
import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderConfig;
import com.prilaren.utils.JsonMapperHolder;

import kotlin.Lazy;
import config.ExportPathConfig;

import java.io.File;
import java.util.LinkedHashMap;

public abstract class SpecialEffectConfigLoader {

    /**
     * Maps config.json paths to parsed configurations; only non-default results are stored, so a
     * missing or unreadable file is checked again on every call.
     */
    public static final LinkedHashMap configCache = new LinkedHashMap<>();

    public static final Lazy defaultConfig = kotlin.LazyKt.lazy(DefaultRenderConfigProvider.INSTANCE);

    public static SpecialEffectRenderConfig getDefaultConfig() {
        return (SpecialEffectRenderConfig) defaultConfig.getValue();
    }

    public static SpecialEffectRenderConfig loadConfig(SpecialEffect effect) {
        Intrinsics.checkNotNullParameter(effect, "effect");
        // Both checks guard the get(0) calls below: an empty resource list goes straight to the
        // default without indexing.
        if (!Intrinsics.areEqual(effect.getId(), "none") && !effect.getRes().isEmpty()) {

            // Path is effectPath followed by the first resource name, a separator and config.json,
            // e.g. resource "a" gives effectPath + "a/config.json" where the separator is a slash.
            String configPath = ExportPathConfig.effectPath + effect.getRes().get(0);
            String configFilePath = android.support.v4.media.ExpressionHelpers.appendAndBuild(new StringBuilder().append(configPath), File.separator, "config.json");
            SpecialEffectRenderConfig configFromCache = (SpecialEffectRenderConfig) configCache.get(configFilePath);
            SpecialEffectRenderConfig config = configFromCache;
            if (config == null) {

                File file = new File(configFilePath);

                if (file.exists()) {
                    try {
                        // keeps the catch clause legal whatever readValue declares
                        // Only a parse error falls back to the default; any other exception from
                        // readValue reaches the caller.
                        config = JsonMapperHolder.mapper.readValue(file, SpecialEffectRenderConfig.class);
                        // A file that parses to null is treated like a missing one.
                        if (config == null) {
                            config = getDefaultConfig();
                        }
                    } catch (java.io.IOException e) {
                        config = getDefaultConfig();
                    }
                } else {
                    config = getDefaultConfig();
                }
                // The shared default is never given a resource path or cached, so one effect
                // cannot change it for others.
                if (config != getDefaultConfig()) {
                    config.setResPath(effect.getRes().get(0));
                    configCache.put(configFilePath, config);
                }
            }
            return config;
        } else
            return getDefaultConfig();
    }

    /**
     * Same result as loadConfig, including its caching.
     */
    public static SpecialEffectRenderConfig getConfig(SpecialEffect effect) {
        return loadConfig(effect);
    }
}
