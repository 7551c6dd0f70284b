package com.prilaren.camcorder.edit.fragment

/**
 * One collector instance receives every category value until cancellation.
 */
internal suspend fun EditCameraPanel.collectCameraPanelB() {
    editCameraVM.category.collect(
        EditCameraPanelCollector(this, 4)
    )
}
