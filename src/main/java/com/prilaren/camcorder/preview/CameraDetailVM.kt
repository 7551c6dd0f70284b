/*
 * Exposes two state flows built from the selected camera id and the purchase state, one also using
 * the sorted camera list and the other the trail write time. Each emission constructs a new helper
 * object, and each flow starts on first collection and stays active for the ViewModel's lifetime.
 */
package com.prilaren.camcorder.preview

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prilaren.camcorder.camerakit.manager.CameraManager
import com.prilaren.camcorder.camerakit.manager.TrailManager
import com.prilaren.camcorder.model.camera.AnalogCamera
import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted.Companion.Lazily
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class CameraDetailVM : ViewModel() {
    val selectedCameraId = MutableStateFlow<String?>(AnalogCamera.defaultCamera.id)

    /**
     * combine emits only after all three sources have emitted, so collectors see false until then.
     */
    val screenState = combine(
        selectedCameraId, CameraManager.sortedCameras, PurchaseManager3.INSTANCE.stateFlow
    ) { id, cameras, proState -> ProCameraCheck()(id, cameras, proState) }.stateIn(scope = viewModelScope, started = Lazily, initialValue = false)

    /**
     * Stays at -1 until every source has emitted once.
     */
    val overlayState = combine(
        selectedCameraId, TrailManager.trailWriteTimeFlow as Flow<Long>, PurchaseManager3.INSTANCE.stateFlow
    ) { id, time: Long, proState -> CameraIndexLookup()(id, time, proState) }.stateIn(scope = viewModelScope, started = Lazily, initialValue = -1)
}
