/*
 * Reads the stored default-mode JSON according to the saved config version, publishes it on the
 * main thread, and rewrites the file when the version is below 3. Version 1 goes through toModeMap
 * and then toDefaultModeNew, version 2 through toDefaultModeNew alone, and any other value is read
 * directly as CameraDefaultModeNew. Any read or parse failure falls back to an empty config with
 * live off.
 */
package com.prilaren.camcorder.camerakit.manager

import com.fasterxml.jackson.module.kotlin.readValue
import com.prilaren.camcorder.CamApp
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.model.camera.CameraDefaultModeNew
import com.prilaren.utils.JsonMapperHolder
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 按配置版本读取默认选中模式配置文件，尽快公布结果，版本低于 3 时重写配置文件
 */
class LoadCameraDefaultMode {
    suspend operator fun invoke(scope: CoroutineScope) {
        val defaultMode = try {
            val file = File(CamApp.appHolder.appContext.filesDir, "default_setting/camera_default_mode.json")
            when (AppDataPrefs.prefs.getInt("camera_default_mode_config_version", 1)) {
                1 -> {
                    CameraModeManager.toDefaultModeNew(
                        CameraModeManager.toModeMap(JsonMapperHolder.mapper.readValue(file))
                    )
                }

                2 -> {
                    CameraModeManager.toDefaultModeNew(JsonMapperHolder.mapper.readValue(file))
                }

                else -> {
                    JsonMapperHolder.mapper.readValue<CameraDefaultModeNew>(file)
                }
            }
        } catch (e: Exception) {
            null
        } ?: CameraDefaultModeNew(
            useLive = false,
            modeMap = emptyMap()
        )
        // Publishing comes first because the writer serialises modeState.value, so the rewrite
        // saves the config just loaded.
        withContext(Dispatchers.Main) {
            PublishDefaultModeConfig(defaultMode).invoke()
        }
        // True for versions 1 and 2; 3 is what the writer stores after a successful
        // write.
        if (AppDataPrefs.prefs.getInt("camera_default_mode_config_version", 1) < 3) {
            // A new scope rather than the caller's, so the rewrite keeps running if the caller is
            // cancelled.
            CoroutineScope(Dispatchers.IO).launch {
                WriteCameraDefaultModeFile().invoke(this)
            }
        }
    }
}
