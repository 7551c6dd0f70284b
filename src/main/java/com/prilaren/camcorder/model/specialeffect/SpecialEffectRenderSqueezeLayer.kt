/*
 * Render layer for the squeeze effect: it defaults its type to "squeeze" and version to 1, and
 * names itself "squeeze".
 */
package com.prilaren.camcorder.model.specialeffect

data class SpecialEffectRenderSqueezeLayer(
    override val type: String = "squeeze",
    override val minVersion: Int = 1
) : SpecialEffectRenderLayer() {
    override fun layerName(): String {
        return "squeeze"
    }
}
