/*
 * Parameter model of horizontal and vertical texel offsets, both defaulting to 0.
 */
package com.prilaren.camcorder.model.effect.params

data class ACNOMOBlurModel(
    val texelWidthOffset: Float = 0f,
    val texelHeightOffset: Float = 0f,
) : ParamModel
