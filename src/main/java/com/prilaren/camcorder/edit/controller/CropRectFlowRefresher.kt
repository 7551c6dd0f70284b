package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class CropRectFlowRefresher(private val editVM: EditVM, private val owner: GlPreviewController) {
    suspend fun collect() {
        // cropRectFlow also feeds CropRectFlowCollector; each collect call subscribes separately.
        editVM.cropRectFlow.collect(Nudge(editVM, owner))
    }
}
