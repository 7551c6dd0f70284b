/*
 * Describes an image view to create from a path, optionally inside a parent view or placed behind
 * another view.
 */
package com.prilaren.camcorder.model.skin

data class SkinCreateImageViewConfig(
    override val type: String = "createImageView",
    override val viewId: String,
    val path: String,
    val parentView: String = "",
    val behindView: String = "",
    val isNinePatch: Boolean = false,
    val scaleType: String = "fitCenter"
) : SkinChangeLayoutConfig(viewId = viewId)
