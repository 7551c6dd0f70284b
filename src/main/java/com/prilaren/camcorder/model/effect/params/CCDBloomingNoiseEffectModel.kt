/*
 * Immutable ParamModel whose two defaults match the last two fields of CCDBloomingEffectModel.
 */
package com.prilaren.camcorder.model.effect.params

data class CCDBloomingNoiseEffectModel(
    val noiseIntensity: Float = 0.06f,
    val bayerSwitch: Int = 1
) : ParamModel
