package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.camerakit.manager.TrailManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

// Re-emits the selected camera whenever the trail time changes.
suspend fun EditCameraPanel.collectSelectedCamera() {
    // Nothing reaches the collector until both flows have emitted at least once. After that,
    // either flow can trigger an emission.
    combine(TrailManager.trailWriteTimeFlow as Flow<Long>, editCameraVM.selectedCamera, ::selectAnalogCamera)
        .collect(EditCameraPanelCollector(this, 7))
}
