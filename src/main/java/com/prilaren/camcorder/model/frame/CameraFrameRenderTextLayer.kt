/*
 * Defines the shared base for text layers. Subclasses supply font, margin, color, stroke, shadow,
 * format and scale values through the abstract properties, while letterSpacing is fixed here.
 * Equality and hashing are written by hand over the common layer fields and the text fields, and
 * they compare the origin and size arrays by their contents, so two layers built with equal values
 * match.
 */
package com.prilaren.camcorder.model.frame

sealed class CameraFrameRenderTextLayer : CameraFrameRenderCommonLayer() {
    abstract val fontName: String
    abstract val alignment: Int
    abstract val fontSize: Int
    abstract val topMargin: Int
    abstract val bottomMargin: Int
    abstract val leftMargin: Int
    abstract val rightMargin: Int
    abstract val foregroundColor: String
    abstract val strokeWidth: Int
    abstract val strokeColor: String
    abstract val strokeColorOpacity: Float
    abstract val shadowColor: String
    abstract val shadowBlurRadius: Float
    abstract val shadowOpacity: Float
    abstract val shadowDx: Int
    abstract val shadowDy: Int
    /**
     * Concrete and set to 0f, so no subclass can override it; it is left out of both equals and
     * hashCode.
     */
    val letterSpacing: Float = 0f

    abstract val format: String

    abstract val widthScale: Float
    abstract val heightScale: Float

    // Compares every property except letterSpacing.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so two different subclasses never compare equal
        // even when every shared field matches.
        if (javaClass != other?.javaClass) return false

        other as CameraFrameRenderTextLayer

        if (type != other.type) return false
        if (minVersion != other.minVersion) return false
        // FloatArray uses identity equality, so contentEquals is needed to compare values; for
        // example, [0f, 0f] against a separate [0f, 0f] passes here.
        if (!origin.contentEquals(other.origin)) return false
        if (!size.contentEquals(other.size)) return false
        if (angle != other.angle) return false
        if (blendMode != other.blendMode) return false
        if (opacity != other.opacity) return false
        if (contentMode != other.contentMode) return false
        if (fontName != other.fontName) return false
        if (alignment != other.alignment) return false
        if (fontSize != other.fontSize) return false
        if (topMargin != other.topMargin) return false
        if (bottomMargin != other.bottomMargin) return false
        if (leftMargin != other.leftMargin) return false
        if (rightMargin != other.rightMargin) return false
        if (foregroundColor != other.foregroundColor) return false
        if (strokeWidth != other.strokeWidth) return false
        if (strokeColor != other.strokeColor) return false
        if (strokeColorOpacity != other.strokeColorOpacity) return false
        if (shadowColor != other.shadowColor) return false
        if (shadowBlurRadius != other.shadowBlurRadius) return false
        if (shadowOpacity != other.shadowOpacity) return false
        if (shadowDx != other.shadowDx) return false
        if (shadowDy != other.shadowDy) return false
        if (format != other.format) return false
        if (widthScale != other.widthScale) return false
        return heightScale == other.heightScale
    }

    /**
     * Folds the same fields as equals, in the same order, with the usual 31 multiplier; Int fields
     * are added directly and overflow simply wraps. For example, a type hash of 5 and minVersion 1
     * give 31 * 5 + 1 = 156 after the second step.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + minVersion
        // contentHashCode mirrors the contentEquals check, so layers whose arrays are equal by
        // contents also get the same hash.
        result = 31 * result + origin.contentHashCode()
        result = 31 * result + size.contentHashCode()
        result = 31 * result + angle.hashCode()
        result = 31 * result + blendMode
        result = 31 * result + opacity.hashCode()
        result = 31 * result + contentMode.hashCode()
        result = 31 * result + fontName.hashCode()
        result = 31 * result + alignment
        result = 31 * result + fontSize
        result = 31 * result + topMargin
        result = 31 * result + bottomMargin
        result = 31 * result + leftMargin
        result = 31 * result + rightMargin
        result = 31 * result + foregroundColor.hashCode()
        result = 31 * result + strokeWidth
        result = 31 * result + strokeColor.hashCode()
        result = 31 * result + strokeColorOpacity.hashCode()
        result = 31 * result + shadowColor.hashCode()
        result = 31 * result + shadowBlurRadius.hashCode()
        result = 31 * result + shadowOpacity.hashCode()
        result = 31 * result + shadowDx
        result = 31 * result + shadowDy
        result = 31 * result + format.hashCode()
        result = 31 * result + widthScale.hashCode()
        result = 31 * result + heightScale.hashCode()
        return result
    }
}
