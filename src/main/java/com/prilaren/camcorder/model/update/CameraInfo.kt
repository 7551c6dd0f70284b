package com.prilaren.camcorder.model.update

import com.prilaren.camcorder.model.Localizable

/**
 * One new camera of the camera update pop-up: its id, thumbnail, name, preview clip and image,
 * and the benefit texts shown with the purchase button.
 */
data class CameraInfo(
    val id: String,
    val thumb: String = "",
    val name: Localizable = Localizable(),
    val effectVideo: Localizable = Localizable(),
    val effectThumb: String = "",
    val vipText: Localizable? = null,
    val vipTextAfterDiscountCountdown: Localizable? = null,
)
