package com.prilaren.camcorder.model.effect.params

/** Low-resolution look; intensity 0 keeps the full resolution. */
data class DVELowPixelModel(
    val intensity: Float = 0f,
) : ParamModel
