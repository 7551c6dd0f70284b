package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class CutPanelStateCollector(
    private val panel: EditCutPanel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Each newly shown item resets the timeline zoom.
        panel.editVM.progressFlow.collect(EditCutPlaybackCollector(panel, 5))
    }
}
