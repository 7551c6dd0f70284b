package com.prilaren.camcorder.preview

import com.prilaren.camcorder.model.campre.PreviewConfig
import kotlinx.coroutines.withContext
import app.versioning.ConfigUpdater

object PreviewConfigManager : ConfigUpdater<PreviewConfig>() {
    override val moduleName = "camera_preview"
    override val configFileName = "preview_item_config.json"
    private var cachedConfigs: List<PreviewConfig> = emptyList()

    suspend fun getConfigById(id: String): PreviewConfig? {
        // An empty list counts as not loaded, so an empty result is reloaded on every call.
        val configs = cachedConfigs.takeIf { it.isNotEmpty() }
            ?: withContext(kotlinx.coroutines.t0.b) { loadConfigs() }
        cachedConfigs = configs
        // Returns null when no config has this id. The first match wins.
        return configs.find { it.id == id }
    }
}
