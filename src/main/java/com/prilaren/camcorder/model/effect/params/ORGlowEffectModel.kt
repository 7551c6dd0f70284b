/*
 * Immutable glow parameters holding only intensity and threshold, defaulting to 0.2 and 0.85.
 */
package com.prilaren.camcorder.model.effect.params

data class ORGlowEffectModel(
    val intensity: Float = 0.2f,
    val threshold: Float = 0.85f,
) : ParamModel
