/*
 * Builds overlay layout params for any view, using fixed 0, 0 and 1 values plus the given z-index.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

object CameraOverlayLayoutFactory : (View, Int) -> OverlayLayoutParams {
    override fun invoke(view: View, zIndex: Int): OverlayLayoutParams {
        return OverlayLayoutParams(0f, 0f, 1f, zIndex)
    }
}
