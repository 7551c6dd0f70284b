package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.camerakit.manager.CameraSortManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EditCameraPanel.updateCamera(camera: AnalogCamera) {
    // Runs on the caller's dispatcher; only the result callback below is forced onto main.
    val downloadResult = CameraSortManager.downloadCamera(camera)

    // Hand the result back on the main thread.
    withContext(Dispatchers.Main.immediate) {
        onCameraUpdateResult(camera, downloadResult)
    }
}
