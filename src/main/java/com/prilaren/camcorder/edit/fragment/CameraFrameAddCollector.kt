package com.prilaren.camcorder.edit.fragment

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.edit.vm.EditTab
import com.prilaren.camcorder.model.frame.CameraFrame
import kotlinx.coroutines.CoroutineScope
import undoredo.AttributeChangeCommand
import undoredo.CameraAttributes

class CameraFrameAddCollector(
    private val frame: CameraFrame,
    private val panel: EditCameraPanel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The download suspends, so the panel may be gone before it returns.
        val success = FrameManager.instance.downloadFrameData(frame)

        // UI is touched only while the panel is still attached; otherwise the result is dropped.
        if (panel.isAdded && !panel.isDetached) {
            panel.frameAdapter.refreshFrame(frame)
            if (success) {
                // Applies the frame only if the user is still on the camera tab with this frame
                // selected; otherwise the download only refreshes the adapter.
                if (panel.editVM.currentTab.value == EditTab.CAMERA && panel.selectedFrame == frame) {
                    // Captured before updateSelectedFrame so undo can restore the previous
                    // per-clip ids.
                    val oldAttributes = CameraAttributes(
                        panel.editVM.clips.value.map { it.cameraId },
                        panel.editVM.clips.value.map { it.frameId },
                        panel.editVM.clips.value.map { it.flag },
                        panel.editCameraVM.gridVisible.value
                    )
                    panel.editCameraVM.updateSelectedFrame(frame.id)
                    // With the grid shown, every clip takes the selected camera and frame ids.
                    if (panel.editCameraVM.gridVisible.value) {
                        panel.editVM.clips.value.forEach {
                            it.cameraId = panel.editCameraVM.selectedCamera.value.id
                            it.frameId = panel.editCameraVM.selectedFrame.value.id
                        }
                    }
                    val newAttributes = CameraAttributes(
                        panel.editVM.clips.value.map { it.cameraId },
                        panel.editVM.clips.value.map { it.frameId },
                        panel.editVM.clips.value.map { it.flag },
                        panel.editCameraVM.gridVisible.value
                    )
                    panel.undoRedoVM.value.recordEdit(
                        AttributeChangeCommand(oldAttributes, newAttributes, R.string.edit_undo_redo_toast_frame)
                    )

                    com.bumptech.glide.d.D("编辑页_相机页_边框${frame.id}")
                    if (!panel.editVM.isPlaying.value) {
                        panel.editVM.play()
                    }
                }
            } else {
                // The adapter is still refreshed when the download fails.
                panel.showToast(panel.getString(R.string.network_error))
            }
        }
    }
}
