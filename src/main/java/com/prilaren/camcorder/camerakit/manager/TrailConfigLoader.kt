package com.prilaren.camcorder.camerakit.manager

import com.fasterxml.jackson.module.kotlin.readValue
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.model.trail.TrailData
import com.prilaren.utils.JsonMapperHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Reads default_setting/camera_trail_times.json from the app's files directory and hands the
 * result (or an empty TrailData) to TrailDataUpdater on the main dispatcher.
 */
class TrailConfigLoader {

    suspend fun run() {
        var cameraTrailDataJson: TrailData? = null
        // Any read or parse exception leaves the value null.
        try {
            cameraTrailDataJson = JsonMapperHolder.mapper.readValue<TrailData>(
                File(CamApp.appContext.filesDir, "default_setting/camera_trail_times.json")
            )
        } catch (_: Exception) {
            // A missing or unreadable file falls back to the empty default below.
        }

        // Only TrailDataUpdater runs on the main dispatcher; the file read above stays on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            // TrailData(0, emptyMap()) is used whenever reading failed.
            TrailDataUpdater(cameraTrailDataJson ?: TrailData(0, emptyMap())).run()
        }
    }
}
