/*
 * Applies a camera picked on the edit screen as one undoable step, then leaves the page and
 * switches to that camera after a short pause. The selection before the change is read first so
 * that it can be restored after the after-snapshot is taken. The camera is then marked as used and
 * a refresh event is sent.
 */
package com.prilaren.camcorder.preview

import com.prilaren.camcorder.data.PopDataPrefs
import com.prilaren.camcorder.helper.popOrNavigateToEmpty
import com.prilaren.camcorder.model.camera.AnalogCamera
import history.AttributeChangeCommand
import history.CameraHistoryItem

internal suspend fun EditCameraDetailFragment.editCameraSaveCoroutine(camera: AnalogCamera) {
    val properties = editVm.itemsState.value
    // Read before selectCamera(camera), because it is needed later to put back the earlier
    // selection.
    val selectedCamera = editCameraVm.selectedCamera.value
    // 记录切换为当前相机之前的属性
    val beforeChange = CameraHistoryItem(
        properties.map { it.cameraId },
        properties.map { it.frameId },
        properties.map { it.enabled },
        editCameraVm.gridVisible.value)
    // 选择当前相机，并记录切换为当前相机后的属性
    editCameraVm.selectCamera(camera)
    val afterChange = CameraHistoryItem(
        properties.map { it.cameraId },
        properties.map { it.frameId },
        properties.map { it.enabled },
        editCameraVm.gridVisible.value)
    // The command holds both snapshots, so undo and redo can move between the two states.
    undoRedoVm.recordEdit(AttributeChangeCommand(beforeChange, afterChange))
    // 切换回原先选中的相机
    editCameraVm.selectCamera(selectedCamera)
    popOrNavigateToEmpty()
    // 将使用过的相机信息保留下来
    PopDataPrefs.INSTANCE.markCameraUsed(camera.id)
    editCameraVm.refreshEvents.tryEmit(Unit)
    // 弹出当前页面后等待一段时间再选择当前相机
    kotlinx.coroutines.delay(1_000L)
    editCameraVm.selectCamera(camera)
    // Playback is started only when it is not already running, because togglePlaying would
    // otherwise stop it.
    if (!editVm.playbackFlow.value) editVm.togglePlaying()
    com.bumptech.glide.Analytics.logEdit("编辑页_相机页_相机${camera.id}")
}
