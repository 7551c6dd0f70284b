/*
 * Downloads an analog camera, then reports whether the download succeeded to the panel through
 * CameraDownloadCompletionTask on the main dispatcher.
 */
package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnalogCameraDownloadTask(
    private val camera: AnalogCamera,
    private val panel: CameraPanel,
    private val fromUser: Boolean
) {
    suspend fun run() {
        val success = CameraManager.downloadCamera(camera)
        // The completion task touches views, so it must run on the main thread. The immediate
        // dispatcher skips a redispatch when the caller is already there.
        withContext(Dispatchers.Main.immediate) {
            CameraDownloadCompletionTask(
                panel,
                camera,
                success,
                fromUser
            ).run()
        }
    }
}
