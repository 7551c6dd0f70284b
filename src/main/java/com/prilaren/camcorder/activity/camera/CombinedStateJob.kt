/*
 * Recomputes the pro-gated list of cameras whenever the purchase state or the sorted cameras
 * change, once both have emitted, and hands each list to ActionCollector.KIND_1.
 */
package com.prilaren.camcorder.activity.camera

import com.prilaren.camcorder.activity.ActionCollector
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.purchase.PurchaseManager3

import kotlinx.coroutines.flow.combine

internal class CombinedStateJob {
    suspend fun run() {
        combine(
            PurchaseManager3.INSTANCE.stateFlow,
            CameraManager.sortedCameras,
            RecordUnlockFilter()
        ).collect(ActionCollector.KIND_1)
    }
}
