package com.prilaren.camcorder.camerakit.videocapture

/**
 * A saved recording: its length in microseconds and its frame size.
 */
data class RecordingResult(
    val duration: Long,
    val width: Int,
    val height: Int,
)
