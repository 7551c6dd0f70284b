package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class TrimStartFlowCollector(private val editVM: EditVM, private val owner: GlPreviewController) {
    suspend fun collect() {
        // Tag 4 pairs trimStartFlow with Sender; no other Sender here uses 4.
        editVM.trimStartFlow.collect(Sender(owner, 4))
    }
}
