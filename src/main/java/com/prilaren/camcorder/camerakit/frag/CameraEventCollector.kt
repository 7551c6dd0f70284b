package com.prilaren.camcorder.camerakit.frag

/**
 * Suspends until ratioUpdates completes or the calling coroutine is cancelled.
 */
suspend fun CameraFragment.cameraEventCollector() =
    cameraVM.ratioUpdates.collect(CameraFragmentCollector(this, 4))
