package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class SeekRequestFlowCollector(private val editVM: EditVM, private val owner: GlPreviewController) {
    suspend fun collect() {
        // Tag 3 pairs seekRequestFlow with Sender; no other Sender here uses 3.
        editVM.seekRequestFlow.collect(Sender(owner, 3))
    }
}
