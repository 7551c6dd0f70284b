package com.prilaren.camcorder.camerakit.frag

suspend fun CommonCameraFragment.CommonCameraStateCollector() {
    // Suspends here for as long as modeFlow emits, so it blocks the calling coroutine.
    cameraVM.modeFlow.collect(CommonCameraFragmentCollector(this, 5))
}
