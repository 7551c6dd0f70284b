package com.prilaren.camcorder.update.frame;

import app.versioning.ConfigUpdater;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.camcorder.model.update.frame.FrameUpdateConfig;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonMapperHolder;

/**
 * Loader for the frame update config, used through the INSTANCE singleton.
 */
public final class FrameUpdateConfigLoader extends ConfigUpdater {

    public static final FrameUpdateConfigLoader INSTANCE = new FrameUpdateConfigLoader();

    @Override
    public String getConfigId() {
        return "frame_update";
    }

    @Override
    public String getConfigFileName() {
        return "frame_update_2_0_0.json";
    }

    /**
     * Reads the locally stored config first and falls back to the bundled asset. Returns null when
     * both fail to read or parse, so callers must handle null.
     */
    public FrameUpdateConfig loadConfig() {
        Object config;
        try {
            config = JsonMapperHolder.mapper.readValue(readLocalConfig(),
                    new FrameUpdateManager$getFrameUpdateInfo$$inlined$readConfig$1());
        } catch (Exception e) {
            // Fall back to the encrypted config bundled in the assets
            try {
                String shaderStringFromAsset = EncryptShaderUtil.instance.getShaderStringFromAsset(getAssetPath());
                ObjectMapper mapper = JsonMapperHolder.mapper;
                i7.a_2.d(shaderStringFromAsset);
                config = mapper.readValue(shaderStringFromAsset,
                        new FrameUpdateManager$getFrameUpdateInfo$$inlined$readConfig$2());
            } catch (Exception e1) {
                config = null;
            }
        }
        return (FrameUpdateConfig) config;
    }
}
