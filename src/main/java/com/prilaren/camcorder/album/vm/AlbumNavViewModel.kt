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

    /** Navigation events of the trial pages, e.g. NavEvent when the empty trial page shows again. */
    @JvmField
    val events = MutableSharedFlow<Any>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    var selectedCameraId = AnalogCamera.defaultCamera.id

    /** The camera the trial dialog is about; the same value as [selectedCameraId]. */
    var previewDefaultCamera: String
        get() = selectedCameraId
        set(value) {
            selectedCameraId = value
        }

    /** Requests to preview album items, sent by the old album screen's grid. */
    val navRequests = MutableSharedFlow<AlbumPreviewRequest>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val navFlow = navRequests.asSharedFlow()

    val dialogEvents = DialogEvents()

    inner class DialogEvents {
        /** Asks the trial dialog to say that [count] uses are needed. */
        fun showNoEnoughTrialDialog(count: Int) {
            navigationRequests.tryEmit(count)
        }
    }
}

/** The album items to preview (their paths) and the one shown first. */
class AlbumPreviewRequest(val uris: ArrayList<String>, val position: Int)
