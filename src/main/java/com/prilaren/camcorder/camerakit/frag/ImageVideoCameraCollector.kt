/*
 * Collects recording-state updates into a dispatch handler bound to this fragment, suspending
 * until collection ends.
 */
package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.activity.FlowDispatchHandler

suspend fun ImageVideoCameraFragment.collectRecordState() {
    recordStateVM.recordingState.collect(FlowDispatchHandler(this, 3))
}
