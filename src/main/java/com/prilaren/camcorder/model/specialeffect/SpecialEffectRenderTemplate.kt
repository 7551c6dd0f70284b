/*
 * Groups a ratio label, a canvas size and the render layers of one effect template.
 */
package com.prilaren.camcorder.model.specialeffect

data class SpecialEffectRenderTemplate(
    val ratio: String,
    val canvasSize: FloatArray,
    val layers: List<SpecialEffectRenderLayer>
)
