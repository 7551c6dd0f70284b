/*
 * Data model for an "image" layer that draws a named image with the shared geometry and blending
 * fields; imageName defaults to "1" and is also returned as the layer name.
 */
package com.prilaren.camcorder.model.frame

data class CameraFrameRenderImageLayer(
    override val type: String = "image",
    override val minVersion: Int = 1,
    override val origin: FloatArray = floatArrayOf(0f, 0f),
    override val size: FloatArray = floatArrayOf(0f, 0f),
    override val angle: Float = 0f,
    override val blendMode: Int = 0,
    override val opacity: Float = 1f,
    override val contentMode: ContentMode = ContentMode.ASPECT_FIT,
    val imageName: String = "1"
) : CameraFrameRenderCommonLayer() {
    override fun layerName() = imageName
}
