package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class CropRectFlowCollector(private val editVM: EditVM, private val owner: PreviewRenderer) {
    suspend fun collect() {
        // Suspends until cropRectFlow completes; cancel the calling coroutine to stop collecting.
        editVM.cropRectFlow.collect(Conveyor(editVM, owner))
    }
}
