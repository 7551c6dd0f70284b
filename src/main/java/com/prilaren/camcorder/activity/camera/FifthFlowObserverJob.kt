/*
 * Feeds each camera mode from CameraModeManager to CameraFlowCollector tagged 4, one index per
 * sibling observer job.
 */
package com.prilaren.camcorder.activity.camera

import com.prilaren.camcorder.camerakit.manager.CameraModeManager

internal class FifthFlowObserverJob(private val activity: CameraActivity) {
    suspend fun run() {
        CameraModeManager.modeFlow.collect(CameraFlowCollector(activity, 4))
    }
}
