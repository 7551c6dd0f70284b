/*
 * Collects the edit model's crop bounds flow into a PlaybackFlagCollector for the controller with
 * kind 2, suspending while collecting.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class CropBoundsFlowCollector(private val editVM: EditVM, private val owner: GlPreviewController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.cropBoundsFlow.collect(PlaybackFlagCollector(owner, 2))
    }
}
