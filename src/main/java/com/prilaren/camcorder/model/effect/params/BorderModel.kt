/*
 * Candidate borders with a background color string, plus a lookup for the border whose target
 * ratio is closest to a requested ratio.
 */
package com.prilaren.camcorder.model.effect.params

import kotlin.math.abs

data class BorderModel(
    val backgroundColor: String = "#FF000000",
    val borders: List<Border>
) : ParamModel {

    fun findBestFitBorder(ratio: Float): Border {
        // An empty borders list fails here, before any comparison is made.
        var best = borders[0]
        var minDiff = Float.MAX_VALUE
        borders.forEach { b ->
            val diff = abs(b.targetRatio - ratio)
            // Strict < keeps the first of equally close borders. Example: targets 1.0 and 1.78
            // with a request of 1.5 give differences of 0.5 and 0.28, so 1.78 wins.
            if (diff < minDiff) {
                minDiff = diff
                best = b
            }
        }
        return best
    }
}
