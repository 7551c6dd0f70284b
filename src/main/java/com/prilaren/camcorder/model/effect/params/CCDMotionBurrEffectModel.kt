/*
 * Five-Float ParamModel without defaults, so every constructor call must supply all values.
 */
package com.prilaren.camcorder.model.effect.params

data class CCDMotionBurrEffectModel(
    val num : Float,
    val difference : Float,
    val blurSize : Float,
    val alpha : Float,
    val lineWidth : Float
) : ParamModel
