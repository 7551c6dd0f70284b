package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditVM

internal class CameraStateEditCollector(private val cameraVM: EditCameraVM, private val editVM: EditVM, private val owner: PreviewRenderer) {
    suspend fun collect() {
        // Collects from cameraVM, but Velocity receives editVM; cameraVM itself isn't passed on.
        cameraVM.selectedCamera.collect(Velocity(editVM, owner))
    }
}
