/*
 * Immutable ParamModel of an intensity and two radii, all zero by default.
 */
package com.prilaren.camcorder.model.effect.params

data class CCDDarkCornerModel(
    val intensity: Float = 0f,
    val innerRadius: Float = 0f,
    val outerRadius: Float = 0f,
) : ParamModel
