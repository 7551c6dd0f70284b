package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope

class EditStateObserverLambda(private val editVM: EditVM, private val controller: GlPreviewController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // While the compare button is held the frame is drawn without the frame pass.
        editVM.touchState.collect(PlaybackFlagCollector(controller, 0))
    }
}
