package com.prilaren.camcorder.camerakit.vm

/**
 * The two pages of the slide camera: shooting photos, or the list of imported photos.
 */
enum class CameraMode {
    CAMERA,
    IMPORT,
}
