package com.prilaren.camcorder.camerakit.view.scroll

import android.animation.TimeInterpolator

/** The zoom wheel's easing: kind 0 eases out (fast start, soft stop); any other kind is linear. */
class CameraInterpolator(private val kind: Int) : TimeInterpolator {
    override fun getInterpolation(input: Float): Float =
        if (kind == 0) 1f - (1f - input) * (1f - input) else input
}
