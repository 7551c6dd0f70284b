package com.prilaren.camcorder.camerakit.frag

private suspend fun CameraFragment.observeFragmentFlow() {
    // Shares CameraFragmentCollector with isVisibleFlow; only the argument 3 separates the two
    // uses.
    cameraVM.lensEventFlow.collect(
        CameraFragmentCollector(
            this,
            3
        )
    )
}
