package com.prilaren.camcorder.project.frag

/**
 * Suspends while feeding capture events into a CaptureStateHandler built with this fragment and 3.
 */
suspend fun ProjectCaptureFragment.collectCaptureEvents() {
    captureVm.captureEventsFlow.collect(CaptureStateHandler(this, 3))
}
