package com.prilaren.camcorder.album.vm

import androidx.lifecycle.ViewModel
import com.prilaren.camcorder.model.camera.AnalogCamera
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AlbumNavViewModel : ViewModel() {

    /**
     * No replay and one buffered slot with oldest dropped, so tryEmit always succeeds and a slow
     * collector sees only the newest pending request.
     */
    val navigationRequests = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val navigationRequestsFlow = navigationRequests.asSharedFlow()

    val previewRequests = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val previewRequestsFlow = previewRequests.asSharedFlow()

    var selectedCameraId = AnalogCamera.defaultCamera.id
}
