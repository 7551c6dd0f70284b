package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class ActivePanelStateObserver(private val editVM: EditVM, private val owner: PreviewRenderer) {
    suspend fun collect() {
        // ActivePanelStateCollector also collects activePanelState; each collect call subscribes
        // separately.
        editVM.activePanelState.collect(Conveyor(owner, editVM))
    }
}
