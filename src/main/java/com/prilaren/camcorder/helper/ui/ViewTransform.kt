package com.prilaren.camcorder.helper.ui

/**
 * Rotation angle and translation of a view for one screen orientation (ViewRotationHolder).
 */
class ViewTransform(
    @JvmField var angle: Float = 0f,
    @JvmField var translationX: Float = 0f,
    @JvmField var translationY: Float = 0f,
)
