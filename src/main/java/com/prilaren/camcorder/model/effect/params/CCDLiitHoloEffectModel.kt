/*
 * Immutable ParamModel of six Float values, each of them zero by default.
 */
package com.prilaren.camcorder.model.effect.params

data class CCDLiitHoloEffectModel(
    val green: Float = 0.0f,
    val scope : Float = 0f,
    val strength: Float = 0.0f,
    val blur: Float = 0.0f,

    val red: Float = 0.0f,
    val blue: Float = 0.0f,
) : ParamModel
