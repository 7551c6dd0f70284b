/*
 * Computes the rotation and offsets for an overlay view anchored near the bottom edge, from the
 * display rotation in degrees. Both margins pass through AppUtils.toRoundedInt. Without a
 * ViewGroup parent, the plain margins are returned and rotation is left unset. Rotations 90 and
 * 270 use the view's and parent's current sizes, so call this after layout.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import android.view.ViewGroup
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

object BottomOffsetCalculator : (View, Int) -> OverlayLayoutParams {

    override fun invoke(view: View, rotation: Int): OverlayLayoutParams {
        val vOffset = AppUtils.toRoundedInt(12).toFloat()
        val hOffset = -AppUtils.toRoundedInt(11).toFloat()

        val viewWidth = view.width
        val viewHeight = view.height
        val parent = view.parent as? ViewGroup ?: return OverlayLayoutParams().apply {
            this.offsetX = vOffset
            this.offsetY = hOffset
        }

        val parentWidth = parent.width
        val parentHeight = parent.height

        return OverlayLayoutParams().apply {
            // The stored rotation is reduced modulo 360, but the when below matches the raw value,
            // so 450 is stored as 90 yet takes the else branch.
            this.rotation = rotation.toFloat() % 360f
            when (rotation) {
                90 -> {
                    // Rotating about its centre turns a w-by-h box into h-by-w, so viewHeight/2 -
                    // viewWidth/2 moves the layout corner to match the rotated box; for a 100x40
                    // view that term is -30.
                    offsetX = -hOffset + viewHeight / 2f - viewWidth / 2f
                    offsetY = -(parentHeight - vOffset - viewWidth / 2f - viewHeight / 2f)
                }
                270 -> {
                    offsetX = parentWidth + hOffset - viewHeight / 2f - viewWidth / 2f
                    offsetY = -(vOffset + viewWidth / 2f - viewHeight / 2f)
                }
                else -> {
                    offsetX = vOffset
                    offsetY = hOffset
                }
            }
        }
    }
}
