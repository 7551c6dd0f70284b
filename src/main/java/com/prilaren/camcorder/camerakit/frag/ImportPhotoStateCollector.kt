package com.prilaren.camcorder.camerakit.frag

/**
 * Collects the camera view model's photo list flow in ImportPhotoCameraFragment.
 */
suspend fun ImportPhotoCameraFragment.collectPhotoList() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    cameraVM.photoListFlow.collect(ImportPhotoListCollector(this))
}
