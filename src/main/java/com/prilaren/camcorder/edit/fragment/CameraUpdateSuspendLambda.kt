/*
 * Downloads one analog camera through CameraManager, then passes the panel, the camera and the
 * download result to CameraDownloadResultHandler on the main dispatcher.
 */
package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CameraUpdateSuspendLambda(
    private val camera: AnalogCamera,
    private val panel: EditCameraPanel
) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends until the handler finishes, because withContext waits for its block; immediate
     * skips a redispatch when already on main.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val downloadResult = CameraManager.downloadCamera(camera)

        // Hand the result back on the main thread.
        withContext(Dispatchers.Main.immediate, CameraDownloadResultHandler(panel, camera, downloadResult))
    }
}
