/*
 * Immutable halation parameters: intensity, threshold, a customed flag and RGB color components
 * that default to 0.8, 0.5 and 0.14.
 */
package com.prilaren.camcorder.model.effect.params

data class ORHalationEffectModel(
    val intensity: Float = 0.2f,
    val threshold: Float = 0.00f,
    val customed: Boolean = false,
    val colorR: Float = 0.8f,
    val colorG: Float = 0.5f,
    val colorB: Float = 0.14f,
) : ParamModel
