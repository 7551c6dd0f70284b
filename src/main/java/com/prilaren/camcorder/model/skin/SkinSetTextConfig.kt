/*
 * Holds text-restyling settings for one view, tagged "setText" as a SkinReplace entry.
 */
package com.prilaren.camcorder.model.skin

data class SkinSetTextConfig(
    override val type: String = "setText",
    override val viewId: String,
    val textColor: String? = null,
    val isGradient: Boolean = false,
    val isVertical: Boolean = true,
    val firstColor: String = "",
    val secondColor: String = "",
    val textSize: Int? = null,
) : SkinReplace()
