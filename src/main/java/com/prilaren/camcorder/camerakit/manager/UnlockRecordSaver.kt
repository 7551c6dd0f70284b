package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.CamApp
import com.prilaren.utils.JsonMapperHolder
import app.refund.FileUtils
import java.io.File

/**
 * Serializes AnalogCameraUnlocks.unlockedIdsState.value to JSON and writes it to:
 *   filesDir/default_setting/record_to_unlock_camera.json
 * Any exception is silently ignored.
 */
class UnlockRecordSaver {

    suspend fun run() {
        // Serialization and write failures are swallowed, so the caller gets no error.
        try {
            // Saves one snapshot of the state; later changes need another run.
            val value = AnalogCameraUnlocks.unlockedIdsState.value
            val json = JsonMapperHolder.toJson(JsonMapperHolder.mapper, value)
            val file = File(CamApp.appContext.filesDir, "default_setting/record_to_unlock_camera.json")
            FileUtils.writeStringToFile(json, file.absolutePath)
        } catch (_: Exception) {
            // Write failures are ignored.
        }
    }
}
