/*
 * Collects the trim start flow into a PlaybackFlagCollector for the controller with kind 4,
 * suspending while collecting.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class TrimStartFlowCollector(private val editVM: EditVM, private val owner: GlPreviewController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.trimStartFlow.collect(PlaybackFlagCollector(owner, 4))
    }
}
