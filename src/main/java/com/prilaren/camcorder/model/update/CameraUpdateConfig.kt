package com.prilaren.camcorder.model.update

/**
 * The camera update pop-up config. blackBg shows a plain black background instead of the blurred
 * camera picture.
 */
data class CameraUpdateConfig(
    val version: Int = 0,
    val blackBg: Boolean = false,
    val cameras: List<CameraInfo> = emptyList(),
)
