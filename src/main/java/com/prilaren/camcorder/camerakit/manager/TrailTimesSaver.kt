package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.CamApp
import com.prilaren.utils.JsonMapperHolder
import app.refund.FileUtils
import java.io.File

/**
 * Serializes TrailManager.trail to JSON and writes it to:
 *   filesDir/default_setting/camera_trail_times.json
 * Any exception is silently ignored.
 */
class TrailTimesSaver {

    suspend fun run() {
        // Serialization and write failures are swallowed, so the caller gets no error.
        try {
            val json = JsonMapperHolder.toJson(JsonMapperHolder.mapper, TrailManager.trail)
            // This is the same path TrailConfigLoader reads on load.
            val file = File(CamApp.appContext.filesDir, "default_setting/camera_trail_times.json")
            FileUtils.writeStringToFile(json, file.absolutePath)
        } catch (_: Exception) {
            // Write failures are ignored.
        }
    }
}
