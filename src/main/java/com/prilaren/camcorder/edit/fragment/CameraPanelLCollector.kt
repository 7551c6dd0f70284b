package com.prilaren.camcorder.edit.fragment

/**
 * Suspends while selectedFrame emits; every emission reaches the same collector instance.
 */
internal suspend fun EditCameraPanel.collectCameraPanelL() {
    editCameraVM.selectedFrame.collect(
        EditCameraPanelCollector(this, 3)
    )
}
