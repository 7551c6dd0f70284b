package com.prilaren.camcorder.project.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import app.callback2.ThumbClient
import app.callback2.ThumbManager

class ProjectCaptureVM : ViewModel() {


    private val recordingTime = MutableStateFlow<Long>(0)
    val recordingTimeFlow = recordingTime.asStateFlow()

    val captures = MutableStateFlow<List<Any>>(emptyList())
    val capturesFlow = captures.asStateFlow()

    // 只缓冲一个事件，溢出时丢弃最旧的
    val captureEvents = MutableSharedFlow<Int>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val captureEventsFlow = captureEvents.asSharedFlow()

    val captureStatus = MutableStateFlow(emptyList<Any>())
    val captureStatusFlow = captureStatus.asStateFlow()

    /**
     * Both must be assigned before their first read; reading either earlier throws
     * UninitializedPropertyAccessException.
     */
    var smoothFactor: Float = 0.15f

    lateinit var previewSource: ThumbManager
    lateinit var previewSourceFlow: ThumbClient

    /**
     * A duration equal to the current value emits nothing, because StateFlow skips equal values.
     */
    fun updateRecordingTime(duration: Long) {
        recordingTime.update { duration }
    }
}
