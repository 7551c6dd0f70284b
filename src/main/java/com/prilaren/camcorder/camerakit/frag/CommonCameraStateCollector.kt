/*
 * Collects autoWhiteBalance into a CameraStateCollector3 for this fragment, with argument 5.
 */
package com.prilaren.camcorder.camerakit.frag

suspend fun CommonCameraFragment.CommonCameraStateCollector() {
    cameraVM.autoWhiteBalance.collect(CameraStateCollector3(this, 5))
}
