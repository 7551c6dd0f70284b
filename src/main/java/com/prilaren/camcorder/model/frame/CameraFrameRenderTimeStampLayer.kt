/*
 * Holds the settings for a timestamp text layer. Every constructor value has a default except the
 * shadow offsets shadowDx and shadowDy, which callers must always pass.
 */
package com.prilaren.camcorder.model.frame

data class CameraFrameRenderTimeStampLayer(
    override val type: String = "timestamp",
    override val minVersion: Int = 1,
    override val origin: FloatArray = floatArrayOf(0f, 0f),
    override val size: FloatArray = floatArrayOf(0f, 0f),
    override val angle: Float = 0f,
    override val blendMode: Int = 0,
    override val opacity: Float = 1.0f,
    override val contentMode: ContentMode = ContentMode.ASPECT_FIT,
    override val fontName: String = "",
    override val alignment: Int = 0,
    override val fontSize: Int = 12,
    override val topMargin: Int = 0,
    override val bottomMargin: Int = 0,
    override val leftMargin: Int = 0,
    override val rightMargin: Int = 0,
    override val foregroundColor: String = "#FFFFFF",
    override val strokeWidth: Int = 0,
    override val strokeColor: String = "#000000",
    override val strokeColorOpacity: Float = 0f,
    override val shadowColor: String = "#000000",
    override val shadowBlurRadius: Float = 0f,
    override val shadowOpacity: Float = 0f,
    override val shadowDx: Int,
    override val shadowDy: Int,
    override val format: String = "",

    override val widthScale: Float = 1f,
    override val heightScale: Float = 1f
) : CameraFrameRenderTextLayer() {
    override fun layerName(): String {
        // The name is fontName followed by the data-class hashCode, which covers all constructor
        // properties. The origin and size FloatArrays hash by identity, so two otherwise equal
        // layers built with separate arrays will usually get different names. With an empty
        // fontName, the name is just the hash digits, for example "-12345".
        return fontName + hashCode()
    }
}
