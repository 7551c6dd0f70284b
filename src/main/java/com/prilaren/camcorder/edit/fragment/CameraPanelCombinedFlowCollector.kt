package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.camerakit.manager.TrailManager
import kotlinx.coroutines.flow.combine

// Re-emits the selected camera whenever the trail time changes.
context(panel: EditCameraPanel)
suspend fun collectSelectedCamera() =
    with(panel) {
        // Nothing reaches the collector until both flows have emitted at least once. After that,
        // either flow can trigger an emission.
        combine(TrailManager.trailUpdateTime, editCameraVM.selectedCamera, ::selectAnalogCamera)
            .collect(EditCameraPanelCollector(panel, 7))
    }
