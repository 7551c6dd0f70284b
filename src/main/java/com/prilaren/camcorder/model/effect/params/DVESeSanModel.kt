package com.prilaren.camcorder.model.effect.params

/**
 * Colour fringing (sesan): channels are shifted along renderRadians by up to intensity percent of
 * the frame diagonal, each weighted by its bias, with a falloff of sigma.
 */
data class DVESeSanModel(
    val intensity: Float = 0f,
    val renderRadians: Float = 0f,
    val sigma: Float = 1f,
    val rBias: Float = 0f,
    val gBias: Float = 0f,
    val bBias: Float = 0f,
) : ParamModel
