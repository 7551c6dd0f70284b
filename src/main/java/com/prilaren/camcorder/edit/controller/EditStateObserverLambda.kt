package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class EditStateObserverLambda(private val editVM: EditVM, private val controller: GlPreviewController) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collect suspends until seekFlow completes or the scope is cancelled.
        editVM.seekFlow.collect(PlaybackFlagCollector(controller, 0))
    }
}
