package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.activity.ActionCollector
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

/**
 * Turns CameraManager.sortedCameras into a state flow in a new main scope, starting from an
 * empty list, and collects it with ActionCollector.KIND_6.
 */
class AnalogCameraFlowCollector {

    suspend fun run() {
        // Each run creates its own MainScope; collectors see emptyList() until sortedCameras
        // emits.
        CameraManager.sortedCameras.stateIn(
            MainScope(),
            SharingStarted.Eagerly,
            emptyList()
        ).collect(ActionCollector.KIND_6)
    }
}
