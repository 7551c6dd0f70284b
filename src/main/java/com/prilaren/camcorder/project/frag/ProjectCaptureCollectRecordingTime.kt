package com.prilaren.camcorder.project.frag

/**
 * Suspends while feeding recording time into a CaptureStateHandler built with this fragment and 4.
 */
suspend fun ProjectCaptureFragment.collectRecordingTime() {
    captureVm.recordingTimeFlow.collect(CaptureStateHandler(this, 4))
}
