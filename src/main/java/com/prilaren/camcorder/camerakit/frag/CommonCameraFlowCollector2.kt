package com.prilaren.camcorder.camerakit.frag

suspend fun CommonCameraFragment.CommonCameraFlowCollector2() {
    // Suspends for as long as liveStateFlow emits; launch it in its own coroutine.
    cameraVM.liveStateFlow.collect(CommonCameraFragmentCollector(this, 6))
}
