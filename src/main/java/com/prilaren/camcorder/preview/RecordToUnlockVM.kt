package com.prilaren.camcorder.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilaren.camcorder.camerakit.manager.CameraSortManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class RecordToUnlockVM : ViewModel() {
    /**
     * Starts at the default camera until a caller sets another id.
     */
    val selectedCameraId = MutableStateFlow(AnalogCamera.defaultCamera.id)

    /**
     * With Eagerly, the combined flow is collected from creation, and it holds defaultCamera until
     * both sources have emitted.
     */
    val cameraState = selectedCameraId.combine(CameraSortManager.sortedCameras, FindCameraByIdCoroutine()).stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        AnalogCamera.defaultCamera
    )
}
