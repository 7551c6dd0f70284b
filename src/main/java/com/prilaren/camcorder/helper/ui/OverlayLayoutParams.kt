package com.prilaren.camcorder.helper.ui

/**
 * Translation, alpha and rotation of an overlay view for one screen orientation; the animators
 * interpolate between two of these.
 */
data class OverlayLayoutParams(
    @JvmField var translationX: Float = 0f,
    @JvmField var translationY: Float = 0f,
    @JvmField var alpha: Float = 1f,
    @JvmField var rotation: Float = 0f,
) {
    /** The translation under the names the overlay offset calculators use. */
    var offsetX: Float
        get() = translationX
        set(value) {
            translationX = value
        }

    var offsetY: Float
        get() = translationY
        set(value) {
            translationY = value
        }

    var x: Float
        get() = translationX
        set(value) {
            translationX = value
        }

    var y: Float
        get() = translationY
        set(value) {
            translationY = value
        }
}
