package com.prilaren.camcorder.edit.fragment

/**
 * One collector instance receives every frameFlow value until cancellation.
 */
internal suspend fun EditCameraPanel.collectCameraPanelB() {
    editCameraVM.frameFlow.collect(
        EditCameraPanelCollector(this, 4)
    )
}
