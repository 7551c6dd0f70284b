package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.prilaren.camcorder.helper.toRoundedInt
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

/**
 * Computes the zoom cover style.
 * When [rotation] is 0 uses a top offset of 10; otherwise a top offset of 2 with [rotation] applied.
 */
object ZoomCoverStyleFactory : (View, Int) -> OverlayLayoutParams {
    override fun invoke(view: View, rotation: Int): OverlayLayoutParams {
        // Any non-zero rotation takes the smaller offset, not only 90 or 270. The view argument is
        // never read.
        val topMargin = if (rotation == 0) 10.toRoundedInt() else 2.toRoundedInt()
        return OverlayLayoutParams(0f, topMargin.toFloat(), 1f, rotation.toFloat())
    }
}
