package com.prilaren.camcorder.camerakit.frag

private suspend fun CommonCameraFragment.observeUnitFlow() {
    // Shares CameraStateCollector3 with ratioChangeFlow; only the argument 4 separates the two
    // uses.
    cameraVM.isCapturingFlow.collect(
        CameraStateCollector3(this, 4)
    )
}
