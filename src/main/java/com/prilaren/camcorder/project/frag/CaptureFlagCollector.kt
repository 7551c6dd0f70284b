/*
 * Collects captureStatusFlow from the fragment's capture view model, passing each value to a
 * CaptureStateHandler built with the fragment and 1.
 */
package com.prilaren.camcorder.project.frag

import kotlinx.coroutines.CoroutineScope

class CaptureFlagCollector(private val fragment: ProjectCaptureFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.captureVm.captureStatusFlow.collect(CaptureStateHandler(fragment, 1))
    }
}
