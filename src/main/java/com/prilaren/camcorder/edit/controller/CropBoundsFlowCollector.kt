package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class CropBoundsFlowCollector(private val editVM: EditVM, private val owner: GlPreviewController) {
    suspend fun collect() {
        // Tag 2 pairs cropBoundsFlow with Sender; tags 1 and 3–6 serve other flows.
        editVM.cropBoundsFlow.collect(Sender(owner, 2))
    }
}
