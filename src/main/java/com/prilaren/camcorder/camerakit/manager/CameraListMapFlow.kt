package com.prilaren.camcorder.camerakit.manager

import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each loaded camera list on filtered and in the configured order (see
 * CameraManager.filterAndSort).
 */
class CameraListMapFlow(
    private val downstream: FlowCollector<List<AnalogCamera>>
) : FlowCollector<List<AnalogCamera>> {

    override suspend fun emit(value: List<AnalogCamera>) {
        downstream.emit(CameraManager.filterAndSort(value))
    }
}
