/*
 * Declares a border render layer: the shared placement fields keep neutral defaults, borderColor
 * has no default and must be passed, and the four borderMargin values default to zero.
 */
package com.prilaren.camcorder.model.frame

data class CameraFrameRenderBorderLayer(
    override val type: String = "border",
    override val minVersion: Int = 1,
    override val origin: FloatArray = floatArrayOf(0f, 0f),
    override val size: FloatArray = floatArrayOf(0f, 0f),
    override val angle: Float = 0f,
    override val blendMode: Int = 0,
    override val opacity: Float = 1f,
    override val contentMode: ContentMode = ContentMode.ASPECT_FIT,
    val borderColor: String,
    val borderMargin: FloatArray = floatArrayOf(0f, 0f, 0f, 0f),
) : CameraFrameRenderCommonLayer() {

    /**
     * The name is the data class hash of the constructor properties, not a fixed string like the
     * 8mm layer's name.
     */
    override fun layerName() = hashCode().toString()

}
