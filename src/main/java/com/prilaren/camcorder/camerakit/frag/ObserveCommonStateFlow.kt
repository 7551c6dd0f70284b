/*
 * Passes each ratioChangeFlow value to CameraStateCollector3 built with 3, suspending while
 * collecting.
 */
package com.prilaren.camcorder.camerakit.frag

internal suspend fun CommonCameraFragment.observeCommonStateFlow() {
    cameraVM.ratioChangeFlow.collect(
        CameraStateCollector3(this, 3)
    )
}
