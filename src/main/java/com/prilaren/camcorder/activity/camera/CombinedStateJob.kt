package com.prilaren.camcorder.activity.camera

import com.prilaren.camcorder.activity.ActionCollector
import com.prilaren.camcorder.camerakit.manager.CameraSortManager
import com.prilaren.camcorder.purchase.PurchaseManager3

import kotlinx.coroutines.flow.combine

private class CombinedStateJob {
    suspend fun run() {
        // Emits only after both flows have emitted once, then again whenever either changes.
        combine(
            PurchaseManager3.flow,
            CameraSortManager.sortedCameras,
            RecordUnlockFilter()
        ).collect(ActionCollector.recordUnlockCameras)
    }
}
