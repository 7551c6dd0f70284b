/*
 * Collects portraitState into a CameraFragmentCollector for this fragment, with argument 7.
 */
package com.prilaren.camcorder.camerakit.frag

suspend fun CameraFragment.CameraEventCollector2() {
    cameraVM.portraitState.collect(CameraFragmentCollector(this, 7))
}
