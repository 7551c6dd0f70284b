package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class CutPanelStateCollector(
    private val panel: EditCutPanel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends while cutState is collected; cancelling the calling coroutine ends it.
        panel.editVM.cutState.collect(EditCutPanelFlowCollector(panel, 5))
    }
}
