/*
 * Collects the seek request flow into a PlaybackFlagCollector for the controller with kind 3,
 * suspending while collecting.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class SeekRequestFlowCollector(private val editVM: EditVM, private val owner: GlPreviewController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.seekRequestFlow.collect(PlaybackFlagCollector(owner, 3))
    }
}
