/*
 * Holds a layer of type "sequenceFrame": the common placement, blending and content-mode fields
 * plus a name pattern and a total count.
 */
package com.prilaren.camcorder.model.frame

data class CameraFrameRenderSequenceFrameLayer(
    override val type: String = "sequenceFrame",
    override val minVersion: Int = 1,

    override val origin: FloatArray = floatArrayOf(0f, 0f),
    override val size: FloatArray = floatArrayOf(0f, 0f),
    override val angle: Float = 0f,
    override val blendMode: Int = 0,
    override val opacity: Float = 1f,
    override val contentMode: ContentMode = ContentMode.ASPECT_FIT,

    val nameFormat: String = "",
    val totalCount: Int = 0,
) : CameraFrameRenderCommonLayer() {
    /**
     * Returns nameFormat unchanged; totalCount plays no part in the name.
     */
    override fun layerName(): String {
        return nameFormat
    }
}
