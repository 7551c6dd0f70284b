package com.prilaren.camcorder.edit.fragment

context(panel: EditCameraPanel)
/**
 * Runs as long as the caller's coroutine stays active; cancel it to stop.
 */
suspend fun collectEvents(): Nothing =
    with(panel) { editVM.eventFlow.collect(EditCameraPanelCollector(panel, 8)) }
