/*
 * Resolves a camera's preset Effect by parsing JSON preset files, caching the parsed results per
 * camera and import flag. resolveEffect checks the cache first. Outside imports it then tries
 * effect_preset_low.json, and in every case it tries effect_preset.json, both through
 * loadPresetFile. loadPresetFile reads each downloaded resource folder of the camera in order and
 * falls back to a bundled asset. When nothing parses, the lazily built default effect is returned,
 * and the overloads taking an int mask fill in defaulted arguments before delegating.
 */
package effect.preset;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.camcorder.camerakit.manager.CameraManager;
import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.camcorder.model.camera.AnalogCamera;
import com.prilaren.camcorder.model.effect.Effect;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonMapperHolder;

import app.refund.FileUtils;

import kotlin.Lazy;

import scale.ScaleMode;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.LinkedHashSet;

public final class PresetLoader {

    /**
     * Insertion-ordered union of both name lists; a name present twice is kept once.
     */
    public static final LinkedHashSet effectNameSet;
    /**
     * Keyed by camera id, "_import_" and the import flag, e.g. "cam_import_false"; only parsed
     * presets are stored, never the default.
     */
    public static final HashMap effectCache;
    public static final Lazy defaultEffect;
    public static final ScaleMode defaultConfig;

    static {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        linkedHashSet.addAll(EffectNames.effectNames);
        linkedHashSet.addAll(EffectNames.emptyCollection);
        effectNameSet = linkedHashSet;
        effectCache = new HashMap();
        defaultConfig = ScaleMode.DEFAULT;
        // Built by DefaultEffectProvider on the first getValue and reused after that.
        defaultEffect = kotlin.LazyKt.lazy(DefaultEffectProvider.INSTANCE);
    }

    public static Effect resolveEffect(AnalogCamera analogCamera, boolean forImport, boolean useCache) {
        String key = analogCamera.getId() + "_import_" + forImport;
        HashMap hashMap = effectCache;
        Lazy lazyCache = defaultEffect;
        Effect effect = null;
        // A cached entry equal to the default effect is not returned, so the files are read again.
        if (useCache && (effect = (Effect) hashMap.get(key)) != null && !Intrinsics.areEqual(effect, (Effect) lazyCache.getValue())) {
            return effect;
        }
        // Outside of imports the low-quality preset is preferred when the camera ships one.
        if (!forImport) {
            effect = loadPresetFile(analogCamera, "effect_preset_low.json");
            if (effect != null) {
                hashMap.put(key, effect);
                return effect;
            }
        }
        // Import calls come straight here; either way the parsed result is cached under the same
        // key.
        effect = loadPresetFile(analogCamera, "effect_preset.json");
        if (effect != null) {
            hashMap.put(key, effect);
            return effect;
        }
        // The default is returned without caching, so the next call retries the files.
        return (Effect) lazyCache.getValue();
    }

    /** The camera's preset effect, read without the cache. */
    public static Effect resolveEffectOrDefault(AnalogCamera analogCamera) {
        // Mask 4 marks useCache as defaulted, so the cache is bypassed.
        return resolveEffectOrDefault(analogCamera, false, 4);
    }

    public static Effect resolveEffectOrDefault(AnalogCamera analogCamera, boolean useCache, int mask) {
        // A set bit in the mask means the argument was left at its default.
        if ((mask & 4) != 0) {
            useCache = false;
        }
        return resolveEffect(analogCamera, false, useCache);
    }

    public static Effect resolveEffectById(String cameraId, boolean forImport, int mask) {
        // A set bit in the mask means the argument was left at its default.
        if ((mask & 2) != 0) {
            forImport = false;
        }
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        CameraManager.INSTANCE.getClass();
        // The cache is never used on this path.
        return resolveEffect(CameraManager.getCameraById(cameraId), forImport, false);
    }

    public static Effect loadPresetFile(AnalogCamera analogCamera, String fileName) {
        Effect effect = null;
        Object readValue;
        // Downloaded resources are tried first, the bundled asset is the fallback.
        for (String resName : analogCamera.getRes()) {
            CameraManager.INSTANCE.getClass();
            String presetPath = CameraManager.getResPath(resName) + "/" + fileName;
            effect = null;
            try {
                ObjectMapper objectMapper = JsonMapperHolder.mapper;
                String content = FileUtils.readFile(presetPath);
                Intrinsics.checkNotNullExpressionValue(content, "readFile(...)");
                readValue = objectMapper.readValue(content, new TypeReference<Effect>() {});
                if (readValue != null) {
                    Effect parsed = (Effect) readValue;
                    // Records which resource folder the preset came from.
                    parsed.setResPath(resName);
                    effect = parsed;
                }
            } catch (Exception ignored) {
            }
            if (effect != null) {
                return effect;
            }
        }
        // e.g. camera id cam and effect_preset.json give camera/cam/effect_preset.json.
        String assetPath = "camera/" + analogCamera.getId() + "/" + fileName;
        try {
            String shaderStringFromAsset = EncryptShaderUtil.instance.getShaderStringFromAsset(assetPath);
            ObjectMapper objectMapper2 = JsonMapperHolder.mapper;
            Intrinsics.checkNotNull(shaderStringFromAsset);
            readValue = objectMapper2.readValue(shaderStringFromAsset, new TypeReference<Effect>() {});
            if (readValue != null) {
                Effect parsed = (Effect) readValue;
                // The bundled preset is tagged with the first resource name; an empty resource
                // list throws, which the catch turns into a null result.
                parsed.setResPath(analogCamera.getRes().get(0));
                effect = parsed;
            }
        } catch (Exception ignored) {
        }
        // Null means neither the folders nor the asset gave a parsed preset.
        return effect;
    }
}
