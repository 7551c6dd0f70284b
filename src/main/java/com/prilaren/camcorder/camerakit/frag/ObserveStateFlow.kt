/*
 * Passes each autoWhiteBalance value to CameraFragmentCollector built with 5, suspending while
 * collecting.
 */
package com.prilaren.camcorder.camerakit.frag

internal suspend fun CameraFragment.observeStateFlow() {
    cameraVM.autoWhiteBalance.collect(
        CameraFragmentCollector(this, 5)
    )
}
