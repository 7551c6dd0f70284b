package com.prilaren.camcorder.project.frag

/**
 * Suspends while feeding the captures flow into a CaptureStateHandler built with this fragment and
 * 2.
 */
suspend fun ProjectCaptureFragment.collectCaptures() {
    captureVm.capturesFlow.collect(CaptureStateHandler(this, 2))
}
