package com.prilaren.camcorder.specialeffect

import com.prilaren.camcorder.model.specialeffect.SpecialEffectRenderConfig

/**
 * The config of "no special effect": id "none", the four ratios, no templates.
 */
object DefaultRenderConfigProvider : () -> SpecialEffectRenderConfig {
    override fun invoke() = SpecialEffectRenderConfig(
        id = "none",
        supportRatio = listOf("16x9", "9x16", "4x5", "5x4"),
        templates = emptyList(),
    )
}
