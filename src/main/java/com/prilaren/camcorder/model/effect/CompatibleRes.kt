/*
 * Resource name with its pixel size and a derived width-to-height ratio.
 */
package com.prilaren.camcorder.model.effect

import com.fasterxml.jackson.annotation.JsonIgnore

data class CompatibleRes(
    val resName: String,
    val width: Int,
    val height: Int
) {
    /**
     * Left out of JSON and uses float division, so 1920x1080 gives about 1.78, and a height of 0
     * gives Infinity or NaN instead of throwing.
     */
    @get:JsonIgnore
    val compatRatio: Float
        get() = width * 1f / height
}
