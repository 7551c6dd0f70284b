/*
 * Overlay render settings made of a blend mode code, an overlay directory and an overlay count.
 */
package com.prilaren.camcorder.model.camera.render

data class OverlayRenderParam (
    val blendMode: Int,
    val overlayDir: String,
    val overlayCount: Int
)
