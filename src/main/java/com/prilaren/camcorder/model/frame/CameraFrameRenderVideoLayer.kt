/*
 * A video layer of a camera frame render, with defaults for its geometry, blending, opacity and
 * content mode.
 */
package com.prilaren.camcorder.model.frame

data class CameraFrameRenderVideoLayer(
    override val type: String = "video",
    override val minVersion: Int = 1,
    override val origin: FloatArray = floatArrayOf(0f, 0f),
    override val size: FloatArray = floatArrayOf(0f, 0f),
    override val angle: Float = 0f,
    override val blendMode: Int = 0,
    override val opacity: Float = 1f,
    override val contentMode: ContentMode = ContentMode.ASPECT_FIT,
    val videoName: String = ""
) : CameraFrameRenderCommonLayer() {

    /**
     * Overrides the common layer's name hook so that the layer is named by videoName.
     */
    override fun layerName(): String = videoName
}
