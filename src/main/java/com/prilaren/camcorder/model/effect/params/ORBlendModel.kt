/*
 * Carries parameters for a blend effect together with its list of overlay resources, and picks the
 * resource whose compatRatio lies nearest a requested ratio.
 */
package com.prilaren.camcorder.model.effect.params

import com.prilaren.camcorder.model.effect.CompatibleRes
import kotlin.math.abs

data class ORBlendModel(
    val id: String,
    val mode: Int = 0,
    val overlayRes: List<CompatibleRes>,
    val resType: Int = 0,
    val intensity: Float = 0f,
    val rotateAngle: Int = 0,
    val isGrain: Boolean = false,
    val centerCrop: Boolean = false,
    val rotate: Boolean = true,
) : ParamModel {
    fun findMostCompatRes(ratio: Float): CompatibleRes {
        // An empty list throws IllegalArgumentException, so callers must supply at least one
        // resource.
        require(overlayRes.isNotEmpty())
        if (overlayRes.size == 1) {
            return overlayRes.first()
        }
        var res = overlayRes.first()
        var diffMin = Float.MAX_VALUE
        overlayRes.forEach {
            val diff = abs(it.compatRatio - ratio)
            // Strict less-than keeps the earliest of tied entries; for ratios 1.0 and 2.0 and a
            // target of 1.5, both differ by 0.5, so 1.0 wins.
            if (diff < diffMin) {
                diffMin = diff
                res = it
            }
        }
        return res
    }
}
