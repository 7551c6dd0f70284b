package com.prilaren.camcorder.model.effect.params

/**
 * Unsharp-mask sharpening: strength and radius run 0 to 1; pixels below lumiThreshold luminance
 * are sharpened less, by lumiWeaken.
 */
data class CCDUSMSharpenEffectModel(
    val strength: Float = 0f,
    val radius: Float = 0f,
    val lumiThreshold: Float = 0f,
    val lumiWeaken: Float = 0f,
) : ParamModel
