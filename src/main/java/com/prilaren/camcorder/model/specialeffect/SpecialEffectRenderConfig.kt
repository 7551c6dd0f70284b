/*
 * Holds an effect's render templates and picks the one whose "WxH" ratio string is closest to a
 * requested aspect ratio. A random index that JSON ignores is drawn once by updateRandomIndex and
 * then kept. resPath starts equal to the id.
 */
package com.prilaren.camcorder.model.specialeffect

import com.fasterxml.jackson.annotation.JsonIgnore
import kotlin.math.abs
import kotlin.random.Random

data class SpecialEffectRenderConfig(
    val id: String,
    val supportRatio: List<String>,
    val templates: List<SpecialEffectRenderTemplate>,
    @JsonIgnore
    var randomIndex: Int = -1
) {
    @JsonIgnore
    var resPath = id

    // Parses a "WxH" ratio string; returns Float.MAX_VALUE when it cannot be parsed.
    private fun SpecialEffectRenderTemplate.compatRatio(): Float {
        val split = ratio.split("x")
        var each = Float.MAX_VALUE
        if (split.size != 2) {
            return each
        }
        try {
            // A non-numeric side leaves MAX_VALUE. A zero height gives Infinity or NaN through
            // float division rather than throwing.
            each = split[0].toFloat() / split[1].toFloat()
        } catch (e: Exception) {
        }
        return each
    }

    fun findMostCompatTemplate(ratio: Float): SpecialEffectRenderTemplate {
        // A single template is returned without parsing its ratio. An empty list throws at
        // templates[0].
        if (templates.size == 1) {
            return templates[0]
        }
        var mostCompatTemplate = templates[0]
        var minOffset = Float.MAX_VALUE
        for (template in templates) {
            // For example, a ratio of 0.5625 against "9x16" (0.5625) and "3x4" (0.75) gives
            // offsets 0 and 0.1875, so 9x16 wins. The strict less-than keeps the earlier template
            // on ties.
            val ratioOffset = abs(template.compatRatio() - ratio)
            if (ratioOffset < minOffset) {
                minOffset = ratioOffset
                mostCompatTemplate = template
            }
        }
        return mostCompatTemplate
    }

    fun updateRandomIndex() {
        // -1 means unset, so later calls keep the first draw, which is always non-negative.
        if (randomIndex == -1) {
            randomIndex = Random.nextInt(0, Integer.MAX_VALUE)
        }
    }
}
