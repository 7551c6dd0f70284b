/*
 * Collects delayPanelVisible with a CameraStateCollector3 built from this fragment and 0.
 */
package com.prilaren.camcorder.camerakit.frag

internal suspend fun CommonPortraitCollector(fragment: CommonCameraFragment) {
    fragment.recordStateVM.delayPanelVisible.collect(CameraStateCollector3(fragment, 0))
}
