package com.prilaren.camcorder.project.vm

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import androidx.lifecycle.viewModelScope
import app.refund.FileUtils
import com.prilaren.camcorder.helper.VideoFrameLoader
import com.prilaren.camcorder.project.frag.saveCaptureBitmap
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.callback2.ThumbClient
import app.callback2.ThumbManager

class ProjectCaptureVM : ViewModel() {


    private val recordingTime = MutableStateFlow<Long>(0)
    val recordingTimeFlow = recordingTime.asStateFlow()

    val captures = MutableStateFlow<List<String>>(emptyList())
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

    /** The same flow as [captureStatus]; RenderResFactory (Java) writes the timeline thumbnails here. */
    @JvmField
    val _captureStatus: MutableStateFlow<List<Any>> = captureStatus

    /** Timeline thumbnails (ThumbnailFrame) of the video; cleared when the grab screen closes. */
    val thumbs: MutableStateFlow<List<Any>> get() = captureStatus

    /** Same list as [capturesFlow], read by ProjectCaptureRunnable (Java). */
    @JvmField
    val itemsFlow = capturesFlow

    val mutableCaptures: MutableStateFlow<List<String>> get() = captures
    val mutableCapturesFlow: MutableStateFlow<List<String>> get() = captures

    /** True while a grabbed frame is being written. */
    val saving = MutableStateFlow(false)

    // 1 while a frame is being grabbed and saved, 0 when idle.
    private val captureState = MutableStateFlow(0)
    val captureStateFlow = captureState.asStateFlow()

    // Set by a tap on the capture button, cleared once the tap has been handled.
    private val captureFlag = MutableStateFlow(false)
    val captureFlagFlow = captureFlag.asStateFlow()

    // A grab asked for while another one was still saving: (video path, time in ms).
    private var pendingCapture: Pair<String, Long>? = null

    /** Timeline zoom written by the timeline gesture (share of the width per second). */
    @JvmField
    var viewWidthPercentagePerSecond: Float = 0.15f

    /** Seek requests (ms) from the timeline drag; the grab screen applies them to its player. */
    val seekRequests = MutableSharedFlow<Long>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    var thumbManager: ThumbManager = ThumbManager()
    var thumbClient: ThumbClient? = null

    fun seekTo(timeMs: Long) {
        seekRequests.tryEmit(timeMs)
    }

    /** Marks that the user tapped the capture button. */
    fun noticeFinalCapture() {
        captureFlag.value = true
    }

    /** Clears the capture-button mark once the tap is handled. */
    fun releaseTimer() {
        captureFlag.value = false
    }

    /** Once idle, carries out a grab that was asked for while the previous one was saving. */
    fun processLast() {
        val pending = pendingCapture ?: return
        pendingCapture = null
        viewModelScope.launch { saveCapture(pending.first, pending.second) }
    }

    /** Asks the grab screen to open the long image screen with the grabbed frames. */
    fun doSticking() {
        captureEvents.tryEmit(EVENT_STITCH)
    }

    /**
     * Grabs the frame of [videoPath] at [timeMs], saves it (a cache copy for stitching and a copy
     * in the phone gallery) and adds it to [captures], which holds at most [MAX_CAPTURES] frames.
     * The outcome is sent on [captureEvents] so the screen can tell the user.
     */
    suspend fun saveCapture(videoPath: String, timeMs: Long) {
        if (captureState.value == 1) {
            pendingCapture = videoPath to timeMs
            return
        }
        captureState.value = 1
        saving.value = true
        try {
            val bitmap = withContext(Dispatchers.Default) {
                VideoFrameLoader(videoPath, timeMs * 1000)()
            }
            val result = if (bitmap == null) null else withContext(Dispatchers.IO) {
                saveCaptureBitmap(bitmap)
            }
            if (result == null || !result.second) {
                captureEvents.tryEmit(EVENT_FAIL)
            } else if (captures.value.size < MAX_CAPTURES) {
                captures.update { it + result.first }
                captureEvents.tryEmit(EVENT_SAVED)
            } else {
                // Full list: the frame stays in the gallery only.
                deleteCaptures(listOf(result.first))
                captureEvents.tryEmit(EVENT_LIMIT)
            }
        } finally {
            saving.value = false
            captureState.value = 0
        }
    }

    /** Removes one grabbed frame from the list and deletes its file. */
    suspend fun removeCapture(path: String) {
        captures.update { list -> list.filter { it != path } }
        deleteCaptures(listOf(path))
    }

    /** Deletes the files of the given grabbed frames. */
    suspend fun deleteCaptures(paths: List<String>) {
        withContext(Dispatchers.IO) {
            paths.forEach { FileUtils.deleteRecursively(File(it)) }
        }
    }

    /** Frees the timeline thumbnails (memory for the long image save retry). */
    fun unloadAllPreview() {
        captureStatus.value = emptyList()
    }

    companion object {
        /** At most this many frames can be stitched into one long image. */
        const val MAX_CAPTURES = 9
        const val EVENT_SAVED = 1
        const val EVENT_LIMIT = 2
        const val EVENT_FAIL = 3
        const val EVENT_STITCH = 4
    }
}
