/*
 * Holds the selected camera id and a loading flag, and derives the current camera by combining the
 * id with the sorted camera list, so a change to either one recomputes it.
 */
package com.prilaren.camcorder.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class RecordToUnlockVM : ViewModel() {
    val selectedCameraId = MutableStateFlow(AnalogCamera.defaultCamera.id)

    /**
     * True while the unlocked camera is being downloaded.
     */
    val isLoading = MutableStateFlow(false)

    /**
     * Shared eagerly from creation in viewModelScope, so it has the default camera as its value
     * until the first combination arrives.
     */
    val cameraState = selectedCameraId.combine(CameraManager.sortedCameras) { id, cameras -> FindCameraByIdCoroutine()(id, cameras) }.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        AnalogCamera.defaultCamera
    )
}
