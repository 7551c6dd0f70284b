/*
 * Collects the edit model's active panel state, passing each value to an EditStateCollector built
 * with the renderer and the model.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class ActivePanelStateObserver(private val editVM: EditVM, private val owner: PreviewRenderer) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.activePanelState.collect(EditStateCollector(owner, editVM))
    }
}
