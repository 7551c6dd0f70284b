/*
 * Loads the camera update configuration as a CameraUpdateConfig through one shared singleton. The
 * identifier and file name are handed to the ConfigUpdater base class. loadConfig first parses the
 * file that base class supplies, then tries the asset at its config path, and returns null when
 * both attempts fail.
 */
package com.prilaren.camcorder.update;

import app.versioning.ConfigUpdater;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.camcorder.model.update.CameraUpdateConfig;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonMapperHolder;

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

    public CameraUpdateConfig loadConfig() {
        Object config;
        try {
            config = JsonMapperHolder.mapper.readValue(getConfigFile(), CameraUpdateConfig.class);
        } catch (Exception e) {
            // Fall back to the encrypted config bundled in the assets
            try {
                String shaderStringFromAsset = EncryptShaderUtil.instance.getShaderStringFromAsset(getConfigPath());
                ObjectMapper mapper = JsonMapperHolder.mapper;
                // A null asset string throws here and lands in the inner catch, so it yields null
                // instead of reaching the mapper.
                kotlin.jvm.internal.Intrinsics.checkNotNull(shaderStringFromAsset);
                config = mapper.readValue(shaderStringFromAsset, CameraUpdateConfig.class);
            } catch (Exception e1) {
                config = null;
            }
        }
        // Callers must handle null, because any read or parse failure in both attempts ends here
        // as null.
        return (CameraUpdateConfig) config;
    }
}
