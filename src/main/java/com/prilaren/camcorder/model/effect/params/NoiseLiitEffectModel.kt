/*
 * Noise settings kept in a plain class, so instances compare by identity.
 */
package com.prilaren.camcorder.model.effect.params

class NoiseLiitEffectModel(
    val intensity: Float,
    val mix: Int,
    val grainName: String,  //  噪点的纹理 id
    val deSat: Boolean = false //  是否移除颜色
) : ParamModel
