/*
 * Reads the preview fragment's capture view model and collects its recordingTimeFlow into a
 * ProjectPreviewCollector built with the fragment and 5. It suspends until the flow ends or the
 * coroutine is cancelled.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.project.vm.ProjectCaptureVM
import kotlinx.coroutines.CoroutineScope

class CaptureVMCollector(private val fragment: ProjectPreviewFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.captureViewModel
            .recordingTimeFlow
            .collect(ProjectPreviewCollector(fragment, 5))
    }
}
