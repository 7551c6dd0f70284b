/*
 * Collects the playing flow into a PlaybackFlagCollector for the controller with kind 1;
 * cancelling the coroutine stops collection.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class PlayingFlowCollector(private val editVM: EditVM, private val owner: GlPreviewController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editVM.playingFlow.collect(PlaybackFlagCollector(owner, 1))
    }
}
