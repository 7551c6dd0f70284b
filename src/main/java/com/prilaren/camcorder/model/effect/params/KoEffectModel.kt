/*
 * Groups glow, grain and vignette values; only vignette defaults nonzero, to 0.5.
 */
package com.prilaren.camcorder.model.effect.params

data class KoEffectModel(
    val glow: Float = 0f,
    val grain: Float = 0f,
    val vignette: Float = 0.5f,
) : ParamModel
