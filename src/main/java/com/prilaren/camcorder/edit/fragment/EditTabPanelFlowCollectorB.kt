package com.prilaren.camcorder.edit.fragment

import kotlinx.coroutines.CoroutineScope

class EditTabPanelFlowCollectorB(private val panel: EditTabPanel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow ends or the calling coroutine is cancelled.
        panel.editVm.processingFlow.collect(EditTabStateCollector(panel, 1))
    }
}
