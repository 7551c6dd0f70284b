/*
 * Collects the position flow into a PlaybackFlagCollector for the controller with kind 5,
 * suspending while collecting.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class PositionFlowCollector(private val editVM: EditVM, private val owner: GlPreviewController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.positionFlow.collect(PlaybackFlagCollector(owner, 5))
    }
}
