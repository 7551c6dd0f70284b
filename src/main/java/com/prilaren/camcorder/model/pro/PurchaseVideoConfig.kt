/*
 * Video, thumbnail and icon paths plus a localized video description.
 */
package com.prilaren.camcorder.model.pro

import com.prilaren.camcorder.model.Localizable

data class PurchaseVideoConfig(
    val videoPath:String,
    val thumbPath:String,
    val iconPath:String,
    val videoDesc:Localizable
)
