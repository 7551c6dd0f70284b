/*
 * Collects recordingTimeFlow from the fragment's capture view model, passing each value to a
 * CaptureStateHandler built with the fragment and 0.
 */
package com.prilaren.camcorder.project.frag

import kotlinx.coroutines.CoroutineScope

class CaptureStateCollector(private val fragment: ProjectCaptureFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.captureVm.recordingTimeFlow.collect(CaptureStateHandler(fragment, 0))
    }
}
