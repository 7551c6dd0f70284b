/*
 * Immutable ParamModel pairing an intensity, zero by default, with a texture file name.
 */
package com.prilaren.camcorder.model.effect.params

data class CCDDarkCornerMaskModel(
    val intensity: Float = 0f,

    val texName: String = "vignette_mask.png"
) : ParamModel
