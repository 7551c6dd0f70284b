package com.prilaren.camcorder.model.effect.params

/**
 * Light bleed (huiguang): highlights between minThreshold and maxThreshold are tinted with the
 * red, green and blue weights, blurred by realDiffusion and blended back with intensity; alpha is
 * the share of the effect kept in the output's alpha.
 */
data class DVEHuiGuangModel(
    val realDiffusion: Float = 0f,
    val minThreshold: Float = 0f,
    val maxThreshold: Float = 1f,
    val red: Float = 1f,
    val green: Float = 1f,
    val blue: Float = 1f,
    val intensity: Float = 0f,
    val alpha: Float = 1f,
) : ParamModel
