package com.prilaren.camcorder.camerakit.frag

/**
 * The collector is shared with lensEventFlow; only the argument 5 separates the two uses.
 */
private suspend fun CameraFragment.observeStateFlow() {
    cameraVM.isVisibleFlow.collect(
        CameraFragmentCollector(this, 5)
    )
}
