package com.prilaren.camcorder.update;

import app.versioning.ConfigUpdater;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.camcorder.model.update.CameraUpdateConfig;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonMapperHolder;

/**
 * Loader for the camera update config, used through the INSTANCE singleton.
 */
public final class CameraUpdateConfigLoader extends ConfigUpdater {

    public static final CameraUpdateConfigLoader INSTANCE = new CameraUpdateConfigLoader();

    @Override
    public String getConfigId() {
        return "camera_update";
    }

    @Override
    public String getConfigFileName() {
        return "camera_update_2_5_0.json";
    }

    /**
     * Reads the locally stored config first and falls back to the bundled asset. Returns null when
     * both fail to read or parse, so callers must handle null.
     */
    public CameraUpdateConfig loadConfig() {
        Object config;
        try {
            config = JsonMapperHolder.mapper.readValue(readLocalConfig(),
                    new CameraUpdateManager$getCameraUpdateInfo$$inlined$readConfig$1());
        } catch (Exception e) {
            // Fall back to the encrypted config bundled in the assets
            try {
                String shaderStringFromAsset = EncryptShaderUtil.instance.getShaderStringFromAsset(getAssetPath());
                ObjectMapper mapper = JsonMapperHolder.mapper;
                i7.a_2.d(shaderStringFromAsset);
                config = mapper.readValue(shaderStringFromAsset,
                        new CameraUpdateManager$getCameraUpdateInfo$$inlined$readConfig$2());
            } catch (Exception e1) {
                config = null;
            }
        }
        return (CameraUpdateConfig) config;
    }
}
