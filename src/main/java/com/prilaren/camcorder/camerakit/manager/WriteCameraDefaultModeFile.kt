/*
 * Serialises the current CameraModeManager.modeState to the default-mode JSON file. It records
 * config version 3 only when FileUtils reports success, so later loads read the file directly. A
 * failed write or any exception leaves the version unchanged, so the next load with an older
 * version tries the rewrite again.
 */
package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.utils.JsonMapperHolder
import com.prilaren.utils.JsonMapperHolder.toJson
import app.refund.FileUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope

class WriteCameraDefaultModeFile {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            val json = JsonMapperHolder.mapper.toJson(
                CameraModeManager.modeState.value
            )
            val path = File(CamApp.appHolder.appContext.filesDir, "default_setting/camera_default_mode.json").absolutePath
            if (FileUtils.writeStringToFile(json, path)) {
                if (AppDataPrefs.prefs.getInt("camera_default_mode_config_version", 1) != 3) {
                    AppDataPrefs.prefs.putInt("camera_default_mode_config_version", 3)
                }
            }
        } catch (e: Exception) {
        }
    }
}
