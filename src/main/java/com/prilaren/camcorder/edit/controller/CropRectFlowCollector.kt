/*
 * Collects the crop rect flow, handing each value to an EditStateCollector built from the model
 * and the renderer.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class CropRectFlowCollector(private val editVM: EditVM, private val owner: PreviewRenderer) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.cropRectFlow.collect(EditStateCollector(editVM, owner))
    }
}
