/*
 * Tracks which camera and frame the editor has selected and whether the grid is shown.
 * timeRangeState holds the requested camera id, and selectedCamera resolves it against
 * CameraManager's sorted list. frameList is rebuilt from that camera, the camera-to-frame mapping
 * and the known frames, and selectedFrame from that list and the requested frame id. switchCamera
 * sets the camera id before picking a frame, so updateSelectedFrame files the frame under the new
 * camera. The grid flag starts from AppDataPrefs.autoSaveDefault and is written back there.
 */
package com.prilaren.camcorder.edit.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilaren.camcorder.camerakit.frame.manager.FrameManager
import com.prilaren.camcorder.camerakit.manager.CameraFrameMapping
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.data.AppDataPrefs
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.model.frame.CameraFrame
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class EditCameraVM : ViewModel() {

    @JvmField
    val categoryState = MutableStateFlow(EditCategory.CAMERA)
    val category: StateFlow<EditCategory> = categoryState.asStateFlow()

    val refreshEvents = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val refreshEventFlow = refreshEvents.asSharedFlow()

    val gridVisibleState = MutableStateFlow(AppDataPrefs.autoSaveDefault)
    @JvmField
    val gridVisible = gridVisibleState.asStateFlow()

    val timeRangeState = MutableStateFlow<String>("90s")

    /**
     * It is shared only while collected, but frameList collects it eagerly, so it stays live for
     * the view model's lifetime. An id with no match yields the default camera.
     */
    @JvmField
    val selectedCamera = combine(
        timeRangeState,
        CameraManager.sortedCameras,
        ::CameraByIdLookup
    ).stateIn(viewModelScope, SharingStarted.WhileSubscribed(), AnalogCamera.defaultCamera)

    val frameList = combine(
        selectedCamera,
        CameraFrameMapping.mappingFlow as Flow<Map<String, List<String>>>,
        FrameManager.framesFlow,
        ::buildCameraFrameList
    ).stateIn(viewModelScope, SharingStarted.Eagerly, CameraFrame.defaultFrameList)

    /**
     * Last frame id chosen for each camera id, so returning to a camera restores its frame.
     */
    val frameIdByCamera = HashMap<String, String>()

    val selectedFrameIdState = MutableStateFlow(CameraFrame.noneFrame.id)
    @JvmField
    val selectedFrame = combine(
        selectedFrameIdState,
        frameList,
        ::updateFrame
    ).stateIn(viewModelScope, SharingStarted.Eagerly, CameraFrame.noneFrame)

    fun selectCamera(camera: AnalogCamera) {
        switchCamera(camera.id)
    }

    fun switchCamera(cameraId: String, frameId: String? = null) {
        timeRangeState.value = cameraId
        // Frame order: the explicit frameId, then the frame last chosen for this camera, then the
        // selected camera's default frame.
        val resolved = frameId
            ?: (frameIdByCamera[cameraId])
            ?: selectedCamera.value.defaultFrame
        updateSelectedFrame(resolved)
    }

    fun updateSelectedFrame(frameId: String) {
        // The frame is stored under the currently requested camera id before the frame state
        // changes.
        frameIdByCamera[timeRangeState.value] = frameId
        selectedFrameIdState.update { frameId }
    }

    fun setGridVisible(visible: Boolean? = null) {
        // A null argument flips the current value, and the new value is also persisted.
        val newValue = visible ?: !gridVisible.value
        gridVisibleState.update { newValue }
        AppDataPrefs.autoSaveDefault = newValue
    }
}
