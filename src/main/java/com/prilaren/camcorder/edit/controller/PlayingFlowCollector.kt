package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM

internal class PlayingFlowCollector(private val editVM: EditVM, private val owner: GlPreviewController) {
    suspend fun collect() {
        // Tag 1 must stay unique among the Sender tags used on this owner.
        editVM.playingFlow.collect(Sender(owner, 1))
    }
}
