/*
 * Produces the flash config by parsing FlashConfig's configFile first and, only if that throws,
 * the asset text at configPath. It returns null when both attempts fail.
 */
package com.prilaren.camcorder.gpflash.flash

import com.fasterxml.jackson.core.type.TypeReference
import com.prilaren.camcorder.model.gpflash.GpFlashConfig
import com.prilaren.utils.EncryptShaderUtil
import com.prilaren.utils.JsonMapperHolder
import app.config.FlashConfig

suspend fun loadGpFlashConfig(): GpFlashConfig? {
    val fc = FlashConfig.INSTANCE
    return try {
        // Any exception here, whether from reading or from mapping, moves on to the asset
        // fallback.
        JsonMapperHolder.mapper.readValue(
            fc.configFile,
            object : TypeReference<GpFlashConfig>() {}
        )
    } catch (e: Exception) {
        try { // from assets
            // The !! turns a missing asset string into an exception, which the catch below
            // converts to null.
            JsonMapperHolder.mapper.readValue(
                EncryptShaderUtil.instance.getShaderStringFromAsset(
                    fc.configPath
                )!!,
                object : TypeReference<GpFlashConfig>() {}
            )
        } catch (e2: Exception) {
            // Both errors are discarded, and the caller treats null as a reason to navigate back.
            null
        }
    }
}
