package com.prilaren.camcorder.model.effect.params

/** Mosaic with square tiles of tileSize. */
data class IDAMosaicModel(
    val tileSize: Float = 0f,
) : ParamModel
