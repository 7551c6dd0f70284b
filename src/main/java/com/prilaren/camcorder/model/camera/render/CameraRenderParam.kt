/*
 * Camera render settings: an optional LUT name, an intensity defaulting to 1f, and optional
 * overlay parameters.
 */
package com.prilaren.camcorder.model.camera.render

data class CameraRenderParam (
    val lutName: String? = null,
    val lutIntensity: Float = 1f,
    val overlayRenderParma: OverlayRenderParam? = null,
)
