package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class SelectionFlowObserver(private val editVM: EditVM, private val owner: GlPreviewController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Kind 6 turns play and pause requests into playback on the player.
        editVM.resumeRequestFlow.collect(PlaybackFlagCollector(owner, 6))
    }
}
