/*
 * Plain class holding a required percentage and a default mask texture file.
 */
package com.prilaren.camcorder.model.effect.params

class NomoVignetteModel(
    val overPercent: Float,
    val vignettePath: String = "tex_vignette.png",  // 暗角遮罩的纹理
) : ParamModel
