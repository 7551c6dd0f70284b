package com.prilaren.camcorder.camerakit.videocapture

/**
 * Options of a recorder that are fixed when it is built.
 */
class CustomVideoCaptureConfig(
    val recordAudio: Boolean = true,
)
