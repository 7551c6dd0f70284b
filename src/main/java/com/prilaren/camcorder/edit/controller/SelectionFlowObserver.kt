package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class SelectionFlowObserver(private val editVM: EditVM, private val owner: GlPreviewController) {
    suspend fun collect() {
        // Tag 6 pairs selectionFlow with Sender and is the highest tag used.
        editVM.selectionFlow.collect(Sender(owner, 6))
    }
}
