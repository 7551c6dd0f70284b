/*
 * Parameter model of three floats, strength, distance and direction, each defaulting to 0.
 */
package com.prilaren.camcorder.model.effect.params

data class ACIDAEmbossModel(
    val strength: Float = 0f,
    val distance: Float = 0f,
    val direction: Float = 0f,
) : ParamModel
