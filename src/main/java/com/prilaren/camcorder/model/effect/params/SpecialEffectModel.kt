/*
 * Names an effect and carries its untyped parameters keyed by string, empty by default.
 */
package com.prilaren.camcorder.model.effect.params

data class SpecialEffectModel(
    val effectName: String,
    val params: Map<String, Any> = emptyMap(),
) : ParamModel
