package com.prilaren.camcorder.camerakit.frag

/**
 * Collects the camera fragment's record state flow.
 */
class CameraStateFlowCollector(
    private val fragment: CameraFragment
) {
    suspend operator fun invoke() {
        // Action 8 selects the state handler; this call suspends while collection runs.
        fragment.recordStateVM.flashMode.collect(CameraFragmentCollector(fragment, 8))
    }
}
