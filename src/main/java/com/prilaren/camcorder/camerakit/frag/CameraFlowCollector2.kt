package com.prilaren.camcorder.camerakit.frag

/**
 * Collects the camera fragment's record event flow.
 */
class CameraFlowCollector2(private val fragment: CameraFragment) {
    suspend operator fun invoke() {
        // Action 9 selects the event handler; this call suspends while events are collected.
        fragment.recordStateVM.delaySeconds.collect(CameraFragmentCollector(fragment, 9))
    }
}
