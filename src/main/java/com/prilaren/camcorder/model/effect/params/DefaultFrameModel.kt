package com.prilaren.camcorder.model.effect.params

/** Draws the camera's frame with the given id over the picture. */
data class DefaultFrameModel(
    val frameId: String = "",
) : ParamModel
