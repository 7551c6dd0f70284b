/*
 * Image entry that can sit in PreviewConfig.list; its ratio defaults to 1.334f and online defaults
 * to true.
 */
package com.prilaren.camcorder.model.campre

data class PreviewImageItem(
    val imagePath: String,
    val ratio: Float = 1.334f,
    val online: Boolean = true
) : PreviewDetailItem
