/*
 * Collects cameraVM's isColorTempOpen flow into a CameraFragmentCollector tagged 0xA.
 */
package com.prilaren.camcorder.camerakit.frag

internal class CameraFlowCollector(private val fragment: CameraFragment) {
    suspend fun collect() {
        fragment.cameraVM.isColorTempOpen.collect(CameraFragmentCollector(fragment, 0xA))
    }
}
