/*
 * Describes setting an image from a path onto the view named by viewId, with nine-patch and
 * scale-type options.
 */
package com.prilaren.camcorder.model.skin

data class SkinSetImageConfig(
    override val type: String = "setImage",
    override val viewId: String,
    val path: String,
    val shortPath: String? = null,
    val isChange: Boolean = false,
    val isNinePatch: Boolean = false,
    val scaleType: String = "fitCenter",
) : SkinChangeLayoutConfig(viewId = viewId)
