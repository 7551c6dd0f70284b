/*
 * Collects the processing flow into a ToggleCollector for the renderer with kind 1, so each
 * emitted value reaches that collector.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class ProcessingFlowCollector(private val editVM: EditVM, private val owner: PreviewRenderer) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.processingFlow.collect(ToggleCollector(owner, 1))
    }
}
