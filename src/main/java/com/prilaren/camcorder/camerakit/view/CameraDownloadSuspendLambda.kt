package com.prilaren.camcorder.camerakit.view

import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads a camera's resources off the main thread, then lets the panel show the result
 * (CameraDownloadCompletionTask).
 */
class CameraDownloadSuspendLambda(
    private val camera: AnalogCamera,
    private val panel: CameraPanel,
    private val fromUser: Boolean,
    completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val success = withContext(Dispatchers.IO) { CameraManager.downloadCamera(camera) }
        CameraDownloadCompletionTask(panel, camera, success, fromUser).run()
    }
}
