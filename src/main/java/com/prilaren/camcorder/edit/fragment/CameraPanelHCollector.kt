package com.prilaren.camcorder.edit.fragment

/**
 * Suspends until the collecting coroutine is cancelled or cameraListFlow completes.
 */
internal suspend fun EditCameraPanel.collectCameraPanelH() {
    editCameraVM.cameraListFlow.collect(
        EditCameraPanelCollector(this, 2)
    )
}
