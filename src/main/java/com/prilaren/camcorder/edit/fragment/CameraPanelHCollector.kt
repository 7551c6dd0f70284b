package com.prilaren.camcorder.edit.fragment

/**
 * Suspends until the collecting coroutine is cancelled or the selected camera flow completes.
 */
internal suspend fun EditCameraPanel.collectCameraPanelH() {
    editCameraVM.selectedCamera.collect(
        EditCameraPanelCollector(this, 2)
    )
}
