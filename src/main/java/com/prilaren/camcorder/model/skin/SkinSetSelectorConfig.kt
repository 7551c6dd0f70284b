/*
 * Pairs a normal image path with a selected-state image path for one view.
 */
package com.prilaren.camcorder.model.skin

data class SkinSetSelectorConfig(
    override val type: String = "setSelector",
    override val viewId: String,
    val path: String,
    val selectPath: String,
) : SkinReplace()
