package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class PositionFlowCollector(private val editVM: EditVM, private val owner: GlPreviewController) {
    suspend fun collect() {
        // Tag 5 pairs positionFlow with Sender; tags 1–4 and 6 go elsewhere.
        editVM.positionFlow.collect(Sender(owner, 5))
    }
}
