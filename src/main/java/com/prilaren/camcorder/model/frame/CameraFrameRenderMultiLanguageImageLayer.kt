/*
 * Holds an image layer for a camera frame render whose image comes from a Localizable, with
 * defaults for every geometry and blend field and type defaulting to "i18nImage".
 */
package com.prilaren.camcorder.model.frame

import com.prilaren.camcorder.model.Localizable

data class CameraFrameRenderMultiLanguageImageLayer(
    override val type: String = "i18nImage",
    override val minVersion: Int = 1,
    override val origin: FloatArray = floatArrayOf(0.0f, 0.0f),
    override val size: FloatArray = floatArrayOf(0F, 0F),
    override val angle: Float = 0.0f,
    override val blendMode: Int = 0,
    override val opacity: Float = 1.0f,
    override val contentMode: ContentMode = ContentMode.ASPECT_FIT,
    val i18nImage: Localizable = Localizable(),
) : CameraFrameRenderCommonLayer() {
    /**
     * The name is the Localizable's en value, so layers with the same en value share a name.
     */
    override fun layerName(): String {
        return i18nImage.en
    }
}
