package com.prilaren.camcorder.camerakit.frag

import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

/** Overlay params with a whole-degree rotation. */
internal fun OverlayLayoutParams(translationX: Float, translationY: Float, alpha: Float, rotation: Int) =
    OverlayLayoutParams(translationX, translationY, alpha, rotation.toFloat())

/** The gallery thumbnail's load listener. */
typealias GalleryThumbLoadListener = GalleryRotateListener

/** The rotation controller of the fragment's controls. */
internal fun CameraFragment.getUiRotateController(): com.prilaren.camcorder.helper.ui.RotationController = uiRotateController

internal val com.prilaren.camcorder.helper.ui.RotationController.rotationHolders: java.util.LinkedList<com.prilaren.camcorder.helper.ui.ViewRotationHolder>
    get() = rotationItems

internal fun com.prilaren.camcorder.helper.ui.RotationController.addTarget(target: com.prilaren.camcorder.helper.ui.ViewAnimationTarget) =
    addTargets(target)
