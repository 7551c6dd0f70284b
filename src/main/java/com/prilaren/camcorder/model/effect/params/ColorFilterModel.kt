package com.prilaren.camcorder.model.effect.params

/** Colour filter; a vibrance of 0 leaves the colours as they are. */
data class ColorFilterModel(
    val vibrance: Float = 0f,
) : ParamModel
