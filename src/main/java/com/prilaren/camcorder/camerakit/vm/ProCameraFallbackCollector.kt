/*
 * Wraps a camera FlowCollector so that, for a non-pro user, a pro camera without a trial is
 * replaced by the default camera before it is emitted downstream, and the view model's mode key is
 * reset to match.
 */
package com.prilaren.camcorder.camerakit.vm

import com.prilaren.camcorder.camerakit.manager.TrialManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class ProCameraFallbackCollector(
    val upstream: FlowCollector<AnalogCamera>,
    val vm: CameraVM,
) : FlowCollector<AnalogCamera> {
    override suspend fun emit(value: AnalogCamera) {
        val targetCamera = if (value.pro && !PurchaseManager3.INSTANCE.isProUser()) {
            if (TrialManager.hasTrial(value.id)) value else {
                vm.modeKey.update { AnalogCamera.defaultCamera.id }
                AnalogCamera.defaultCamera
            }
        } else {
            value
        }
        upstream.emit(targetCamera)
    }
}
