/*
 * Starts the GlPreviewController's collectors in the given scope, one coroutine for each edit or
 * camera flow. Every launch here uses Dispatchers.Main.immediate, so each collector updates the
 * controller on the main thread. The collectors run until the scope is cancelled, and calling
 * invoke again on a live scope starts duplicates.
 */
package com.prilaren.camcorder.edit.controller

import com.prilaren.camcorder.edit.vm.EditCameraVM
import com.prilaren.camcorder.edit.vm.EditVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EditCoroutineLauncher(
    private val controller: GlPreviewController
) : (CoroutineScope, EditVM, EditCameraVM) -> Unit {

    override fun invoke(scope: CoroutineScope, editVm: EditVM, cameraVm: EditCameraVM) {
        scope.launch(Dispatchers.Main.immediate, block = CropRectFlowRefresher(editVm, controller))
        scope.launch(Dispatchers.Main.immediate, block = ActivePanelStateCollector(editVm, controller))
        scope.launch(Dispatchers.Main.immediate, block = CropBoundsFlowCollector(editVm, controller))
        scope.launch(Dispatchers.Main.immediate, block = PlayingFlowCollector(editVm, controller))
        scope.launch(Dispatchers.Main.immediate, block = TrimStartFlowCollector(editVm, controller))
        scope.launch(Dispatchers.Main.immediate, block = PositionFlowCollector(editVm, controller))
        scope.launch(Dispatchers.Main.immediate, block = SeekRequestFlowCollector(editVm, controller))
        scope.launch(Dispatchers.Main.immediate) {
            // Camera and frame selection come from the camera ViewModel, while the sinks also
            // receive the edit ViewModel.
            cameraVm.selectedCamera.collect(AnalogCameraSink(editVm, controller))
        }
        scope.launch(Dispatchers.Main.immediate) {
            cameraVm.selectedFrame.collect(CameraFrameSink(editVm, controller))
        }
        scope.launch(Dispatchers.Main.immediate, block = EditStateObserverLambda(editVm, controller))
        scope.launch(Dispatchers.Main.immediate, block = SelectionFlowObserver(editVm, controller))
    }
}
