/*
 * Declares the 8mm render layer, whose type and layer name are both fixed as "8mm".
 */
package com.prilaren.camcorder.model.frame

data class CameraFrameRender8MMLayer(
    override val type: String = "8mm",
    override val minVersion: Int = 1,
) : CameraFrameRenderLayer() {

    override fun layerName() = "8mm"

}
