/*
 * Resolves the render config for a CameraFrame. Frames with id "none" or no resources get the
 * lazily built default. Otherwise config.json under resDir plus the first resource id is parsed
 * with Jackson, and the result is cached in a static map keyed by that path. A missing file, a
 * JSON syntax error or a JSON null also yield the default, which is never cached. Any other
 * IOException, including a mapping error on well-formed JSON, is rethrown unchecked.
 */
package com.prilaren.camcorder.frame;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.AppHelpers;
import com.prilaren.camcorder.model.frame.CameraFrame;
import com.prilaren.camcorder.model.frame.CameraFrameRenderConfig;
import com.prilaren.utils.JsonMapperHolder;

import config.ExportPathConfig;

import kotlin.Lazy;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

public abstract class FrameRenderConfigLoader {

    /**
     * Built on first access, then shared by every caller and by each new CameraFrameRenderer.
     */
    public static final Lazy defaultConfig = kotlin.LazyKt.lazy(DefaultFrameRenderConfigProvider.INSTANCE);

    /**
     * Maps a config.json path to its parsed config. Entries are never removed.
     */
    public static final LinkedHashMap cache = new LinkedHashMap();

    public static CameraFrameRenderConfig getDefaultConfig() {
        return (CameraFrameRenderConfig) defaultConfig.getValue();
    }

    public static CameraFrameRenderConfig getConfig(CameraFrame frame) {
        if (java.util.Objects.equals(frame.getId(), "none") || frame.getRes().isEmpty()) {
            return getDefaultConfig();
        }
        CameraFrameRenderConfig config = null;
        // Only the first resource id picks the config directory. Any later ids are ignored here.
        String resId = frame.getRes().get(0);
        String rootDir = ExportPathConfig.resDir + resId;
        String configPath = rootDir + File.separator + "config.json";
        LinkedHashMap configCache = cache;
        config = (CameraFrameRenderConfig) configCache.get(configPath);
        if (config == null) {
            File configFile = new File(configPath);
            if (configFile.exists()) {
                try {
                    ObjectMapper mapper = JsonMapperHolder.mapper;
                    config = mapper.readValue(
                            configFile,
                            new TypeReference<CameraFrameRenderConfig>() {
                            }
                    );
                    // Jackson returns null when the file holds a JSON null literal.
                    if (config == null) {
                        return getDefaultConfig();
                    }
                } catch (JsonParseException parseErr) {
                    return getDefaultConfig();
                } catch (IOException ioErr) {
                    // rethrow always throws, and the throw here only satisfies the compiler's flow
                    // check.
                    throw FrameRenderConfigLoader.<RuntimeException>rethrow(ioErr);
                }
            } else {
                config = getDefaultConfig();
            }

            // Identity check: defaults are not cached, so a config.json added later is still found
            // on the next call.
            if (config != getDefaultConfig()) {
                configCache.put(configPath, config);
            }
        }

        return config;
    }

    // Rethrows a checked exception unchanged, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown while the
        // caller's T is RuntimeException and needs no throws clause.
        throw (T) throwable;
    }

}
