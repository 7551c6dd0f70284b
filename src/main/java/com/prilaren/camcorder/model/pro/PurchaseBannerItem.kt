/*
 * An id with two thumbnail strings for one purchase banner.
 */
package com.prilaren.camcorder.model.pro

data class PurchaseBannerItem(
    val id: String,
    val thumb: String,
    val cameraThumb: String
)
