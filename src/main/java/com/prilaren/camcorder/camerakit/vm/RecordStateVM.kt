package com.prilaren.camcorder.camerakit.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Activity-scoped capture settings and recording state: flash, lens facing, countdown and the
 * recording progress.
 */
class RecordStateVM : ViewModel() {

    /** 1001 torch for video, 1002 flash for photos, 1003 off. */
    @JvmField
    val flashMode = MutableStateFlow(1003)

    /** True when the front lens is in use. */
    @JvmField
    val pausedState = MutableStateFlow(false)

    @JvmField
    val isPausedFlow: StateFlow<Boolean> = pausedState.asStateFlow()

    /** Countdown before a capture, in seconds: 0, 2, 3, 5 or 10. */
    @JvmField
    val delaySeconds = MutableStateFlow(0)

    @JvmField
    val delayPanelVisible = MutableStateFlow(false)

    /** delayPanelVisible under the name the import-photo screen reads it by. */
    @JvmField
    val recordState: MutableStateFlow<Boolean> = delayPanelVisible

    /** 0 idle, 1 recording started, 2 recording, 3 saved. */
    @JvmField
    val recordingState = MutableStateFlow(0)

    /** Set once the camera preview has been created. */
    @JvmField
    val createdFlow = MutableStateFlow(false)

    /** Capture mode changes requested by the activity (0 video, 1 photo, 2 live). */
    @JvmField
    val recordEvents = MutableSharedFlow<Int>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /** Whether a stored zoom level is applied when the camera starts. */
    @JvmField
    var isEnabled = false

    @JvmField
    val zoomLevel = MutableStateFlow<Float?>(null)

    fun setStatus(status: Int) {
        flashMode.update { status }
    }

    fun isStatusActive(): Boolean = flashMode.value != 1003

    fun isCountDownEnabled(): Boolean = delaySeconds.value != 0

    fun isRecording(): Boolean = recordingState.value in 1..2

    fun isStopped(): Boolean = recordingState.value == 0

    fun isReady(): Boolean = isStopped()

    fun resetCountDown() {
        recordingState.update { 0 }
    }
}
