/*
 * Holds a single clarity value for an effect, defaulting to zero.
 */
package com.prilaren.camcorder.model.effect.params

data class KoClarityModel(
    val clarity: Float = 0f,
) : ParamModel
