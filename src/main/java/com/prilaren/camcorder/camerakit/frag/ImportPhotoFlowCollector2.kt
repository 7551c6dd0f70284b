package com.prilaren.camcorder.camerakit.frag

/**
 * Collects the camera info flow with mode 1 of ImportPhotoFlowCollector.
 */
suspend fun ImportPhotoCameraFragment.collectFlow2() {
    // Suspends until the flow completes or collection is cancelled.
    cameraVM.cameraInfoFlow.collect(ImportPhotoFlowCollector(this, 1))
}
