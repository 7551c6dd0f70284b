/*
 * Passes each isColorTempOpen value to CameraStateCollector3 built with 4, suspending while
 * collecting.
 */
package com.prilaren.camcorder.camerakit.frag

internal suspend fun CommonCameraFragment.observeUnitFlow() {
    cameraVM.isColorTempOpen.collect(
        CameraStateCollector3(this, 4)
    )
}
