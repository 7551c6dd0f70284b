package com.prilaren.camcorder.model.effect.params

/** Detail filter: amounts of blur, sharpening and local structure, each 0 for none. */
data class DetailsFilterModel(
    val blur: Float = 0f,
    val sharpen: Float = 0f,
    val structure: Float = 0f,
) : ParamModel
