/*
 * Applies a camera switch as one undoable edit. After the animation and a delay, it selects the
 * camera, updates the items, records the old and new attributes, and then makes sure playback is
 * running.
 */
package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.model.camera.AnalogCamera
import history.AttributeChangeCommand
import history.CameraHistoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CameraChangeRecorder(
    private val panel: EditCameraPanel,
    private val camera: AnalogCamera,
    private val oldAttributes: CameraHistoryItem
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Shows the switch animation first.
        panel.navigationVM.value.overlayEvents.tryEmit(camera.id)
        // Camera selection happens one second after the animation starts.
        delay(1000)
        panel.editCameraVM.selectCamera(camera)
        // With the grid visible, every item takes the newly selected camera and frame; otherwise
        // each item keeps its own ids.
        if (panel.editCameraVM.gridVisible.value) {
            panel.editVM.itemsState.value.forEach {
                it.cameraId = panel.editCameraVM.selectedCamera.value.id
                it.frameId = panel.editCameraVM.selectedFrame.value.id
            }
        }
        // Snapshot taken after the change, so it pairs with the caller's oldAttributes as the redo
        // side of the command.
        val newAttributes = CameraHistoryItem(
            panel.editVM.itemsState.value.map { it.cameraId },
            panel.editVM.itemsState.value.map { it.frameId },
            panel.editVM.itemsState.value.map { it.enabled },
            panel.editCameraVM.gridVisible.value
        )
        panel.undoRedoVM.value.recordEdit(AttributeChangeCommand(oldAttributes, newAttributes))

        com.bumptech.glide.Analytics.logEdit("编辑页_相机页_相机${camera.id}")
        // Playback is restarted only when it is stopped, because togglePlaying would otherwise
        // pause it.
        if (!panel.editVM.playbackFlow.value) {
            panel.editVM.togglePlaying()
        }
    }
}
