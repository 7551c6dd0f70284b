package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class ActivePanelStateCollector(private val editVM: EditVM, private val owner: GlPreviewController) {
    suspend fun collect() {
        // Suspends for as long as activePanelState emits; cancel the caller to stop.
        editVM.activePanelState.collect(Nudge(owner, editVM))
    }
}
