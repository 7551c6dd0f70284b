/*
 * Downloads a frame's data and, if the panel is still attached, refreshes that frame's download
 * state in the adapter. It then either applies the frame as an undoable edit and resumes playback,
 * or shows a network error toast when the download failed.
 */
package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.fragment.BaseFragment
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.edit.vm.EditTab
import com.prilaren.camcorder.model.frame.CameraFrame
import history.AttributeChangeCommand
import history.CameraHistoryItem
import kotlinx.coroutines.CoroutineScope

class CameraFrameAddCollector(
    private val frame: CameraFrame,
    private val panel: EditCameraPanel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends for the whole download, so by the time it returns the panel may be gone or the
        // selection may have changed.
        val success = FrameManager.downloadFrameData(frame)

        if (panel.isAdded && !panel.isDetached) {
            panel.frameAdapter.notifyDownloadStateChanged(frame)
            if (success) {
                // The user may have left the camera tab or picked another frame during the
                // download; in either case a successful download is not applied.
                if (panel.editVM.activePanelState.value == EditTab.CAMERA && panel.selectedFrame == frame) {
                    // State before the change, used as the undo side of the command.
                    val oldAttributes = CameraHistoryItem(
                        panel.editVM.itemsState.value.map { it.cameraId },
                        panel.editVM.itemsState.value.map { it.frameId },
                        panel.editVM.itemsState.value.map { it.enabled },
                        panel.editCameraVM.gridVisible.value
                    )
                    panel.editCameraVM.updateSelectedFrame(frame.id)
                    // As in a camera switch, only a visible grid pushes the selected camera and
                    // frame onto every item.
                    if (panel.editCameraVM.gridVisible.value) {
                        panel.editVM.itemsState.value.forEach {
                            it.cameraId = panel.editCameraVM.selectedCamera.value.id
                            it.frameId = panel.editCameraVM.selectedFrame.value.id
                        }
                    }
                    val newAttributes = CameraHistoryItem(
                        panel.editVM.itemsState.value.map { it.cameraId },
                        panel.editVM.itemsState.value.map { it.frameId },
                        panel.editVM.itemsState.value.map { it.enabled },
                        panel.editCameraVM.gridVisible.value
                    )
                    panel.undoRedoVM.value.recordEdit(
                        AttributeChangeCommand(oldAttributes, newAttributes, R.string.edit_undo_redo_toast_frame)
                    )

                    com.bumptech.glide.Analytics.logEdit("编辑页_相机页_边框${frame.id}")
                    if (!panel.editVM.playbackFlow.value) {
                        panel.editVM.togglePlaying()
                    }
                }
            } else {
                // A failed download shows the network error even when the frame is no longer
                // selected.
                BaseFragment.showToast(panel, panel.getString(R.string.network_error))
            }
        }
    }
}
