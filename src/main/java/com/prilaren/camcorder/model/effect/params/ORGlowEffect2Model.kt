/*
 * Immutable glow parameters for intensity, threshold and blur radius, defaulting to 1, 0.8 and 10.
 */
package com.prilaren.camcorder.model.effect.params

data class ORGlowEffect2Model(
    val intensity: Float = 1f,
    val threshold: Float = .8f,
    val blurRadius: Float = 10f,
) : ParamModel
