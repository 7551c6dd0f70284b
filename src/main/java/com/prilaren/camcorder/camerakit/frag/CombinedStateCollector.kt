package com.prilaren.camcorder.camerakit.frag

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

/**
 * Collects combined camera state (recordState + zoomState + cameraState) in ImageVideoCameraFragment.
 */
suspend fun ImageVideoCameraFragment.collectCombinedState() {
    // Nothing is emitted until each of the three flows has emitted once. The terminal collect
    // discards the results.
    combine(
        recordStateVM.recordingState,
        recordStateVM.zoomLevel,
        cameraVM.isLoading,
        CombinedStateTransform(this)
    ).collect()
}
