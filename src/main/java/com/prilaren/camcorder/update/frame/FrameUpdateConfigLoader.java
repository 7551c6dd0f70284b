/*
 * Loads the frame update configuration as a FrameUpdateConfig through a shared singleton, using
 * the same two-step scheme as the camera update loader. It parses the file supplied by the
 * ConfigUpdater base class, otherwise the asset at its config path, and otherwise returns null.
 */
package com.prilaren.camcorder.update.frame;

import app.versioning.ConfigUpdater;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.prilaren.camcorder.model.update.frame.FrameUpdateConfig;
import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.JsonMapperHolder;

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

    public FrameUpdateConfig loadConfig() {
        Object config;
        try {
            config = JsonMapperHolder.mapper.readValue(getConfigFile(), FrameUpdateConfig.class);
        } catch (Exception e) {
            // Fall back to the encrypted config bundled in the assets
            try {
                String shaderStringFromAsset = EncryptShaderUtil.instance.getShaderStringFromAsset(getConfigPath());
                ObjectMapper mapper = JsonMapperHolder.mapper;
                // A null asset string fails this check, and the inner catch turns it into a null
                // result.
                kotlin.jvm.internal.Intrinsics.checkNotNull(shaderStringFromAsset);
                config = mapper.readValue(shaderStringFromAsset, FrameUpdateConfig.class);
            } catch (Exception e1) {
                config = null;
            }
        }
        // Null here means both sources failed, so every caller must check the result before using
        // it.
        return (FrameUpdateConfig) config;
    }
}
