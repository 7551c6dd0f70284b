/*
 * Collects the edit model's active panel state in a suspend block, passing each emitted value to a
 * CanvasRectCollector for the GlPreviewController owner.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class ActivePanelStateCollector(private val editVM: EditVM, private val owner: GlPreviewController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.activePanelState.collect(CanvasRectCollector(owner, editVM))
    }
}
