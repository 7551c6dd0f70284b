/*
 * Adds the placement and compositing values, such as origin, size, angle, blend mode, opacity and
 * content mode, that common layer subtypes like the sequence-frame layer declare.
 */
package com.prilaren.camcorder.model.specialeffect

sealed class SpecialEffectRenderCommonLayer : SpecialEffectRenderLayer() {
    abstract val origin: FloatArray

    abstract val size: FloatArray

    abstract val angle: Float

    abstract val blendMode: Int

    abstract val opacity: Float

    abstract val contentMode: ContentMode
}
