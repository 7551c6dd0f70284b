package com.prilaren.camcorder.edit.fragment

/**
 * Never returns normally, so code after a call is unreachable; only cancelling the coroutine ends
 * it.
 */
context(panel: EditCameraPanel)
suspend fun collectGridVisible(): Nothing =
    with(panel) { editCameraVM.gridVisible.collect(EditCameraPanelCollector(panel, 6)) }
