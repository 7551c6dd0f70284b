/*
 * Immutable parameter set for a blooming effect; since every field is val, changes go through
 * copy().
 */
package com.prilaren.camcorder.model.effect.params

data class CCDBloomingEffectModel(
    val r: Float = 0.25f,
    val g: Float = 0.3f,
    val b: Float = 0.65f,
    val intensity: Float = 0.25f,
    val originSwitch: Int = 0,
    val minLength: Float = 1200.0f,

    val noiseIntensity: Float = 0.06f,
    val bayerSwitch: Int = 1
) : ParamModel
