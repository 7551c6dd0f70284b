/*
 * Bundles a ratio label, a canvas size and an ordered layer list into one template.
 */
package com.prilaren.camcorder.model.frame

data class CameraFrameRenderTemplate(
    val ratio: String,
    val canvasSize: FloatArray,
    val layers: List<CameraFrameRenderLayer>,
)
