/*
 * Collects the crop rect flow into a CanvasRectCollector built from the model and the
 * GlPreviewController owner.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class CropRectFlowRefresher(private val editVM: EditVM, private val owner: GlPreviewController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.cropRectFlow.collect(CanvasRectCollector(editVM, owner))
    }
}
