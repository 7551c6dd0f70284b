package com.prilaren.camcorder.edit.fragment

/**
 * Suspends while selectedFlow emits; every emission reaches the same collector instance.
 */
internal suspend fun EditCameraPanel.collectCameraPanelL() {
    editCameraVM.selectedFlow.collect(
        EditCameraPanelCollector(this, 3)
    )
}
