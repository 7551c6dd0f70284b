package com.prilaren.camcorder.model.update.frame

import com.prilaren.camcorder.model.Localizable

/**
 * One new frame of the frame update pop-up, with the camera it is shown on, the thumbnails, the
 * preview clip and image, whether it is a member frame, and the benefit texts shown with the
 * purchase button.
 */
data class FrameUpdateInfo(
    val id: String,
    val camera: String = "",
    val thumb: String = "",
    val cameraThumb: String = "",
    val effectVideo: Localizable = Localizable(),
    val effectThumb: String = "",
    val pro: Boolean = false,
    val vipText: Localizable? = null,
    val vipTextAfterDiscountCountdown: Localizable? = null,
)
