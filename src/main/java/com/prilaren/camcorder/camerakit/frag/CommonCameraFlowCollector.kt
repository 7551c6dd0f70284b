package com.prilaren.camcorder.camerakit.frag

/**
 * Suspends until actionQueue completes or the calling coroutine is cancelled.
 */
suspend fun CommonCameraFragment.commonCameraFlowCollector() =
    cameraVM.actionQueue.collect(CameraStateCollector3(this, 1))
