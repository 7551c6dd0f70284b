/*
 * Loads the list of preview configurations and caches it for lookups by id. Loading tries the
 * updatable config file first, then the encrypted copy in the assets, and returns an empty list if
 * both fail.
 */
package com.prilaren.camcorder.preview

import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.camcorder.model.campre.PreviewConfig
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.versioning.ConfigUpdater

fun loadPreviewConfigs(): List<PreviewConfig> {
    val configs: List<PreviewConfig>? = try {
        JsonMapperHolder.mapper.readValue(
            PreviewConfigRepository.configFile,
            object : TypeReference<List<PreviewConfig>>() {}
        )
    } catch (e: Exception) {
        // fall back to the encrypted copy in the assets
        try {
            val jsonString = EncryptShaderUtil.instance.getShaderStringFromAsset(PreviewConfigRepository.configPath)
            JsonMapperHolder.mapper.readValue(jsonString, object : TypeReference<List<PreviewConfig>>() {})
        } catch (e2: Exception) {
            null
        }
    }
    // Any failure ends as an empty list, never null, so callers need no null check.
    return configs ?: emptyList()
}

object PreviewConfigRepository : ConfigUpdater() {
    override fun getConfigId() = "camera_preview"
    override fun getConfigFileName() = "preview_item_config.json"
    private var cachedConfigs: List<PreviewConfig> = emptyList()

    suspend fun getConfigById(id: String): PreviewConfig? {
        // An empty cache counts as not yet loaded, so an empty result makes the next call read
        // from disk again; loading runs on the IO dispatcher.
        val configs = cachedConfigs.takeIf { it.isNotEmpty() }
            ?: withContext(Dispatchers.IO) { loadPreviewConfigs() }
        cachedConfigs = configs
        return configs.find { it.id == id }
    }
}
