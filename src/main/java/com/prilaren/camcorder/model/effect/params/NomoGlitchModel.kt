/*
 * Three glitch float settings, each defaulting to zero when omitted.
 */
package com.prilaren.camcorder.model.effect.params

data class NomoGlitchModel(
    val prismR: Float = 0f,
    val refraction: Float = 0f,
    val strength: Float = 0f,
) : ParamModel
