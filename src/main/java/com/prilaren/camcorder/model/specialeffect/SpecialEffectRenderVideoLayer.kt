/*
 * Video render layer that fills in the shared geometry, blend and content-mode fields of the
 * common layer base. By default it is a zero-size box at the origin, with full opacity and
 * aspect-fit.
 */
package com.prilaren.camcorder.model.specialeffect

data class SpecialEffectRenderVideoLayer(
    override val type: String = "video",
    override val minVersion: Int = 1,
    override val origin: FloatArray = floatArrayOf(0f, 0f),
    override val size: FloatArray = floatArrayOf(0f, 0f),
    override val angle: Float = 0f,
    override val blendMode: Int = 0,
    override val opacity: Float = 1f,
    override val contentMode: ContentMode = ContentMode.ASPECT_FIT,
    val videoName: String = "",

    val videoSize: FloatArray = floatArrayOf(0f, 0f)
) : SpecialEffectRenderCommonLayer() {
    /**
     * The layer name is the video name, so it stays empty while videoName keeps its default.
     */
    override fun layerName(): String {
        return videoName
    }
}
