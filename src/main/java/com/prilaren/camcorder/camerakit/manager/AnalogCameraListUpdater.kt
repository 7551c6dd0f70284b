package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.model.camera.AnalogCamera

/**
 * Replaces CameraManager.cameras with the flow-supplied list while holding the list's lock.
 */
class AnalogCameraListUpdater {

    suspend fun update(list: List<AnalogCamera>) {
        val target = CameraManager.cameras
        // Clear and refill under the list lock, so readers taking that lock never see it emptied
        // mid-update.
        synchronized(target) {
            target.clear()
            target.addAll(list)
        }
    }
}
