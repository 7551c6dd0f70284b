package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class CropBoundsFlowObserver(private val editVM: EditVM, private val owner: PreviewRenderer) {
    suspend fun collect() {
        // Forward tag 0 is for cropBoundsFlow; ProcessingFlowCollector uses tag 1.
        editVM.cropBoundsFlow.collect(Forward(owner, 0))
    }
}
