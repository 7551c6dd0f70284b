package com.prilaren.camcorder.edit.vm

import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every camera to upstream, replacing only a locked pro camera, so downstream never
 * receives one.
 */
class ProCameraFallbackCollector(
    private val upstream: FlowCollector<AnalogCamera>
) : FlowCollector<AnalogCamera> {

    override suspend fun emit(value: AnalogCamera) {
        // A pro camera that is neither purchased nor in trial falls back to the default camera
        val replaced = value
            .takeIf { !it.pro || PurchaseManager3.INSTANCE.isProUser() || TrialManager.hasTrial(it.id) }
            ?: AnalogCamera.defaultCamera
        upstream.emit(replaced)
    }
}
