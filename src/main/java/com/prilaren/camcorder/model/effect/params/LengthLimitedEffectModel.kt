/*
 * Pairs an integer mode with a length; the defaults are 1 and 1000.
 */
package com.prilaren.camcorder.model.effect.params

data class LengthLimitedEffectModel(
    val mode: Int = 1,
    val length: Int = 1000,
) : ParamModel
