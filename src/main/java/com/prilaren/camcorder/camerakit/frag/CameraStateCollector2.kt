/*
 * Collects the camera view model's portrait-opened flow into a fragment collector, suspending
 * while it collects.
 */
package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.flow.combine

suspend fun CameraFragment.collectCameraState() {
    cameraVM.portraitOpenedFlow.collect(CameraFragmentCollector(this, 13))
}
