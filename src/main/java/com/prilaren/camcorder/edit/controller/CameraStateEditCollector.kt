/*
 * Collects the camera model's selected camera, passing each value to an AnalogCameraCollector that
 * holds the edit model and renderer; invoke suspends until collection ends.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class CameraStateEditCollector(private val cameraVM: EditCameraVM, private val editVM: EditVM, private val owner: PreviewRenderer) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        cameraVM.selectedCamera.collect(AnalogCameraCollector(editVM, owner))
    }
}
