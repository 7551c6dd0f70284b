/*
 * Overlay placement that ignores the view and always returns 0f, 0f, 1f with the given rotation.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

object DefaultOverlayFactory: (View, Int) -> OverlayLayoutParams {

    override fun invoke(view: View, rotation: Int): OverlayLayoutParams {
        return OverlayLayoutParams(0f, 0f, 1f, rotation)
    }
}
