/*
 * Noise settings with a frame count; all three fields must be given.
 */
package com.prilaren.camcorder.model.effect.params

data class NoiseSelfEffectModel(
    val intensity: Float,
    val frameCount: Int,
    val grainName: String,
) : ParamModel
