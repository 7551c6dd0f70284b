/*
 * Passes each tapEvents value to CameraFragmentCollector built with 3, suspending while
 * collecting.
 */
package com.prilaren.camcorder.camerakit.frag

internal suspend fun CameraFragment.observeFragmentFlow() {
    cameraVM.tapEvents.collect(
        CameraFragmentCollector(
            this,
            3
        )
    )
}
