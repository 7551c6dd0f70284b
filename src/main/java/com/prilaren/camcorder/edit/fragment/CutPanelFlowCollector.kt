package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class CutPanelFlowCollector(
    private val panel: EditCutPanel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the thumbnails are collected; cancelling the calling coroutine stops it.
        panel.editVM.filtersState.collect(EditCutPlaybackCollector(panel, 4))
    }
}
