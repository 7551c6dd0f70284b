/*
 * Holds a text layer for a camera frame render whose text comes from a Localizable, taking font,
 * margin, stroke, shadow and scale settings through CameraFrameRenderTextLayer. shadowDx and
 * shadowDy have no defaults, so every construction must pass them. equals and hashCode fold
 * i18nText into the superclass result, and layerName is built from that hash.
 */
package com.prilaren.camcorder.model.frame

import com.prilaren.camcorder.model.Localizable

data class CameraFrameRenderMultiLanguageTextLayer(
    override val type: String = "i18nText",
    override val minVersion: Int = 1,
    override val origin: FloatArray = floatArrayOf(0.0f, 0.0f),
    override val size: FloatArray = floatArrayOf(0F, 0F),
    override val angle: Float = 0.0f,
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
    override val strokeColorOpacity: Float = 0F,
    override val shadowColor: String = "#000000",
    override val shadowBlurRadius: Float = 0F,
    override val shadowOpacity: Float = 0F,
    override val shadowDx: Int,
    override val shadowDy: Int,
    override val widthScale: Float = 1.0f,
    override val heightScale: Float = 1.0f,
    val i18nText: Localizable = Localizable(),
) : CameraFrameRenderTextLayer() {
    /**
     * format is fixed here rather than passed in, so it is empty for every instance.
     */
    override val format: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CameraFrameRenderMultiLanguageTextLayer

        // Compares i18nText first, then leaves the remaining fields to the superclass check; both
        // must match.
        if (i18nText != other.i18nText) return false
        if (!super.equals(other)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Combines the superclass hash with i18nText's hash, so equal layers always hash equally.
        result = 31 * result + i18nText.hashCode()
        return result
    }

    override fun layerName(): String {
        // Appends the hash to fontName; for example, fontName "Sans" with hash 42 gives "Sans42",
        // so the name changes whenever i18nText changes.
        return fontName + hashCode()
    }

}
