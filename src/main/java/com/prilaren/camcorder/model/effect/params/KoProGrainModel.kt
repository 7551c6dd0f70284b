/*
 * Seven grain settings, each a float defaulting to zero, including the two use-prefixed flags.
 */
package com.prilaren.camcorder.model.effect.params

data class KoProGrainModel(
    val amount: Float = 0f,
    val alpha: Float = 0f,
    val roughness: Float = 0f,
    val size: Float = 0f,
    val highlights: Float = 0f,
    val useBrightSize: Float = 0f,
    val useBrightness: Float = 0f,
) : ParamModel
