/*
 * Describes a drawn shape for one view by fill color, border color, border width and corner
 * radius.
 */
package com.prilaren.camcorder.model.skin

data class SkinSetShapeConfig(
    override val type: String = "setShape",
    override val viewId: String,
    val backgroundColor: String = "",
    val borderColor: String = "",
    val borderWidth: Int = 0,
    val radius: Float = 0f
) : SkinReplace()
