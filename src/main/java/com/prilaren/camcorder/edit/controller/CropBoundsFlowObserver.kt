/*
 * Collects the crop bounds flow into a ToggleCollector for the renderer with kind 0, suspending
 * until collection ends.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class CropBoundsFlowObserver(private val editVM: EditVM, private val owner: PreviewRenderer) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.cropBoundsFlow.collect(ToggleCollector(owner, 0))
    }
}
