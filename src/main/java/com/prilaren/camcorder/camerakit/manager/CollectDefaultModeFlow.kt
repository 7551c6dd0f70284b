/*
 * Feeds the sorted camera list into a kind-0 TrialStateCollector, which cancels the scope after a
 * non-empty list.
 */
package com.prilaren.camcorder.camerakit.manager

import kotlinx.coroutines.CoroutineScope

/**
 * 接受排序过的相机列表
 */
class CollectDefaultModeFlow {
    suspend operator fun invoke(scope: CoroutineScope) {
        CameraManager.sortedCameras.collect(TrialStateCollector(scope, 0))
    }
}
