package com.prilaren.camcorder.edit.fragment

class EditTabPanelFlowCollectorA(private val panel: EditTabPanel) {
    suspend operator fun invoke() {
        // Suspends until the tab flow ends or the calling coroutine is cancelled.
        panel.panelViewModel().tabStateFlow.collect(EditTabStateCollector(panel, 0))
    }
}
