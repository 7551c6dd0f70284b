package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class ProcessingFlowCollector(private val editVM: EditVM, private val owner: PreviewRenderer) {
    suspend fun collect() {
        // Forward tag 1 is for processingFlow; CropBoundsFlowObserver uses tag 0.
        editVM.processingFlow.collect(Forward(owner, 1))
    }
}
