package com.prilaren.camcorder.camerakit.manager

import app.versioning.ConfigUpdater
import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder

/**
 * Reads this updater's config: the downloaded file first, then the bundled asset, and
 * [defValue] when neither can be read. Without [type] the JSON is read as [defValue]'s class.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ConfigUpdater.loadConfig(defValue: T, type: TypeReference<T>? = null): T {
    val mapper = JsonMapperHolder.mapper
    fun read(json: String): T =
        if (type != null) mapper.readValue(json, type) else mapper.readValue(json, (defValue as Any).javaClass) as T
    return try {
        read(configFile.readText())
    } catch (e: Exception) {
        try {
            read(EncryptShaderUtil.instance.getShaderStringFromAsset(configPath)!!)
        } catch (e2: Exception) {
            defValue
        }
    }
}
