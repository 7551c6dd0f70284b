package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import undoredo.AttributeChangeCommand
import undoredo.CameraAttributes

class CameraChangeRecorder(
    private val panel: EditCameraPanel,
    private val camera: AnalogCamera,
    private val oldAttributes: CameraAttributes
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        panel.editCameraVM.cameraPreloader.preload(camera.id)
        // Camera selection happens one second after the preload request.
        delay(1000)
        panel.editCameraVM.selectCamera(camera)
        // With the grid shown, every clip takes the selected camera and frame ids.
        if (panel.editCameraVM.gridVisible.value) {
            panel.editVM.clips.value.forEach {
                it.cameraId = panel.editCameraVM.selectedCamera.value.id
                it.frameId = panel.editCameraVM.selectedFrame.value.id
            }
        }
        // Snapshot is taken after the grid update so undo and redo restore per-clip ids.
        val newAttributes = CameraAttributes(
            panel.editVM.clips.value.map { it.cameraId },
            panel.editVM.clips.value.map { it.frameId },
            panel.editVM.clips.value.map { it.flag },
            panel.editCameraVM.gridVisible.value
        )
        panel.undoRedoVM.value.recordEdit(AttributeChangeCommand(oldAttributes, newAttributes))

        com.bumptech.glide.d.D("编辑页_相机页_相机${camera.id}")
        // Starts playback only when paused, never stops it.
        if (!panel.editVM.isPlaying.value) {
            panel.editVM.play()
        }
    }
}
