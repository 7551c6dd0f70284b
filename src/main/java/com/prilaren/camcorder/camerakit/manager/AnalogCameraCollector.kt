/*
 * run() hands each list CameraManager.sortedCameras emits to ActionCollector.KIND_5, suspending
 * until the flow ends.
 */
package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.activity.ActionCollector

/**
 * Collects CameraManager.sortedCameras with ActionCollector.KIND_5.
 */
class AnalogCameraCollector {

    suspend fun run() {
        CameraManager.sortedCameras.collect(ActionCollector.KIND_5)
    }
}
