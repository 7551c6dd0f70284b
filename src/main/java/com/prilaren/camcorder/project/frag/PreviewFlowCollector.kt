/*
 * Collects zoomStateFlow from the preview fragment's view model into the shared
 * ActionCollector.KIND_10 collector. It suspends until the flow ends or the coroutine is
 * cancelled.
 */
package com.prilaren.camcorder.project.frag

import com.prilaren.camcorder.activity.ActionCollector
import kotlinx.coroutines.CoroutineScope

class PreviewFlowCollector(private val fragment: ProjectPreviewFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.previewViewModel.zoomStateFlow.collect(ActionCollector.KIND_10)
    }
}
