/*
 * Immutable ParamModel with one intensity value, defaulting to 1f.
 */
package com.prilaren.camcorder.model.effect.params

data class CCDGLDNoiseEffectModel(
    val intensity: Float = 1f
) : ParamModel
