/*
 * Serialises DefaultFrameManager's current default-frame state to the user default-frame JSON
 * file; the write result is ignored and any exception is swallowed, so failures stay silent.
 */
package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.CamApp
import com.prilaren.utils.JsonMapperHolder
import app.refund.FileUtils
import java.io.File

class WriteUserDefaultFrames {
    suspend operator fun invoke() {
        try {
            val json = JsonMapperHolder.mapper.toJson(
                DefaultFrameManager.defaultFrameState.value
            )
            val path = File(CamApp.appHolder.appContext.filesDir, "default_setting/user_camera_default_frame.json").absolutePath
            FileUtils.writeStringToFile(json, path)
        } catch (e: Exception) {
        }
    }
}
