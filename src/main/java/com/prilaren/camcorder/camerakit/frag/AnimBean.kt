package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.prilaren.utils.AppUtils

/**
 * A view that slides by [distance] pixels from its y as first read ([py]) while it fades, as the
 * panel animations move it.
 */
data class AnimBean @JvmOverloads constructor(
    val view: View,
    val distance: Int = AppUtils.toRoundedInt(13),
) {
    val py: Float by lazy { view.y }
}
