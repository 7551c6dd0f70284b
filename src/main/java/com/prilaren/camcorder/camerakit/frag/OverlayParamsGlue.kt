package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

/** Overlay params with a whole-degree rotation. */
internal fun OverlayLayoutParams(translationX: Float, translationY: Float, alpha: Float, rotation: Int) =
    OverlayLayoutParams(translationX, translationY, alpha, rotation.toFloat())

/** The gallery thumbnail's load listener. */
typealias GalleryThumbLoadListener = GalleryRotateListener
