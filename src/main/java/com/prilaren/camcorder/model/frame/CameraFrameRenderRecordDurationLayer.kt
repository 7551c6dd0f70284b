/*
 * Describes a text layer of type recordDuration by overriding the text layer base's placement,
 * font, colour, stroke and shadow properties, and derives a layer name from the font name plus the
 * instance's hash.
 */
package com.prilaren.camcorder.model.frame

/**
 * Every parameter has a default except shadowDx and shadowDy, which callers must pass; the
 * generated equals and hashCode cover all of them.
 */
data class CameraFrameRenderRecordDurationLayer(
    override val type: String = "recordDuration",
    override val minVersion: Int = 1,
    override val origin: FloatArray = floatArrayOf(0f, 0f),
    override val size: FloatArray = floatArrayOf(0f, 0f),
    override val angle: Float = 0f,
    override val blendMode: Int = 0,
    override val opacity: Float = 1f,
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
    override val heightScale: Float = 1f,
): CameraFrameRenderTextLayer() {

    /**
     * The suffix comes from the data-class hashCode, so changing any property value, or passing a
     * different origin or size array object, gives a different name.
     */
    override fun layerName(): String {
        return fontName + hashCode()
    }
}
