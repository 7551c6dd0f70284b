package com.prilaren.camcorder.edit.fragment

class EditTabPanelFlowCollectorB(private val panel: EditTabPanel) {
    suspend operator fun invoke() {
        // Suspends until the panel flow ends or the calling coroutine is cancelled.
        panel.panelViewModel().panelStateFlow.collect(EditTabStateCollector(panel, 1))
    }
}
