/*
 * Starts one coroutine per ViewModel flow in the given scope, each feeding the PreviewRenderer.
 * All of them except the processing collector run on Dispatchers.Main.immediate, so values emitted
 * on the main thread are handled without re-posting. Calling invoke twice on a live scope starts
 * duplicate collectors.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ControllerCoroutineLauncher(
    private val renderer: PreviewRenderer
) : (CoroutineScope, EditVM, EditCameraVM) -> Unit {

    override fun invoke(scope: CoroutineScope, editVm: EditVM, cameraVm: EditCameraVM) {
        scope.launch(Dispatchers.Main.immediate, block = CropRectFlowCollector(editVm, renderer))
        scope.launch(Dispatchers.Main.immediate, block = ActivePanelStateObserver(editVm, renderer))
        scope.launch(Dispatchers.Main.immediate, block = CropBoundsFlowObserver(editVm, renderer))
        // Runs on the scope's own dispatcher rather than on the main one.
        scope.launch(block = ProcessingFlowCollector(editVm, renderer))
        scope.launch(Dispatchers.Main.immediate, block = CameraStateEditCollector(cameraVm, editVm, renderer))
        scope.launch(Dispatchers.Main.immediate) {
            cameraVm.selectedFrame.collect(CameraFrameCollector(editVm, renderer))
        }
        scope.launch(Dispatchers.Main.immediate) {
            // These three flows share ToggleCollector and differ only by the integer passed with
            // it.
            editVm.touchState.collect(ToggleCollector(renderer, 2))
        }
        scope.launch(Dispatchers.Main.immediate) {
            editVm.mediaMetadataFlow.collect(ToggleCollector(renderer, 3))
        }
        scope.launch(Dispatchers.Main.immediate) {
            editVm.playingFlow.collect(ToggleCollector(renderer, 4))
        }
    }
}
