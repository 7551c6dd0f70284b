package com.prilaren.camcorder.preview

import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.camcorder.model.campre.PreviewConfig
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder

/**
 * Never throws, and returns an empty list when neither source can be read.
 */
fun loadPreviewConfigs(): List<PreviewConfig> {
    val configs: List<PreviewConfig>? = try {
        JsonMapperHolder.mapper.readValue(
            PreviewConfigManager.getConfigFile(),
            object : TypeReference<List<PreviewConfig>>() {}
        )
    } catch (e: Exception) {
        // fall back to the encrypted copy in the assets
        try {
            // Reached only when reading or parsing the config file threw an exception.
            val jsonString = EncryptShaderUtil.instance.getShaderStringFromAsset(PreviewConfigManager.getConfigAssetPath())
            JsonMapperHolder.mapper.readValue(jsonString, object : TypeReference<List<PreviewConfig>>() {})
        } catch (e2: Exception) {
            null
        }
    }
    // A null result from either source also becomes an empty list.
    return configs ?: emptyList()
}
