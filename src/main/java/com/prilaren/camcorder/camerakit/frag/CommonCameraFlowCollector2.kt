/*
 * Collects isLandscape into a CameraStateCollector3 for this fragment, with argument 6.
 */
package com.prilaren.camcorder.camerakit.frag

suspend fun CommonCameraFragment.CommonCameraFlowCollector2() {
    cameraVM.isLandscape.collect(CameraStateCollector3(this, 6))
}
