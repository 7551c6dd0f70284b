package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class CutPanelFlowCollector(
    private val panel: EditCutPanel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends while playPosition is collected; cancelling the calling coroutine stops it.
        panel.editVM.playPosition.collect(EditCutPanelFlowCollector(panel, 4))
    }
}
