/*
 * Data model for an "embed" layer that places a named image using the shared geometry, blending
 * and opacity fields; its image name also serves as the layer name.
 */
package com.prilaren.camcorder.model.frame

data class CameraFrameRenderEmbedLayer(
    override val type: String = "embed",
    override val minVersion: Int = 1,
    override val origin: FloatArray = floatArrayOf(0f, 0f),
    override val size: FloatArray = floatArrayOf(0f, 0f),
    override val angle: Float = 0f,
    override val blendMode: Int = 0,
    override val opacity: Float = 1f,
    override val contentMode: ContentMode = ContentMode.ASPECT_FIT,
    val imageSize: FloatArray = floatArrayOf(0f, 0f),
    val imageName: String,
) : CameraFrameRenderCommonLayer() {
    override fun layerName() = imageName
}
