/*
 * Places an overlay view the same scaled margin from two edges, adjusting for 90 and 270 degree
 * rotations. Without a ViewGroup parent it returns that margin for both axes and leaves rotation
 * unset. The rotated cases read current view and parent sizes, so results are only meaningful
 * after layout.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import android.view.ViewGroup
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

object EqualOffsetCalculator : (View, Int) -> OverlayLayoutParams {

    override fun invoke(view: View, rotation: Int): OverlayLayoutParams {
        val offset = AppUtils.toRoundedInt(20).toFloat()

        val viewWidth = view.width
        val viewHeight = view.height
        val parent = view.parent as? ViewGroup ?: return OverlayLayoutParams().apply {
            this.offsetX = offset
            this.offsetY = offset
        }

        val parentWidth = parent.width
        val parentHeight = parent.height

        return OverlayLayoutParams().apply {
            // Stored modulo 360, while the when matches the raw value: -90 is stored as -90 and
            // falls to the else branch.
            this.rotation = rotation.toFloat() % 360f
            when (rotation) {
                90 -> {
                    // At 90 degrees the view hugs the parent's right side; for a 100x40 view the
                    // half-size terms subtract 20 + 50 = 70 beyond the margin.
                    offsetX = parentWidth - offset - viewHeight / 2f - viewWidth / 2f
                    offsetY = offset + viewWidth / 2f - viewHeight / 2f
                }
                270 -> {
                    offsetX = offset + viewHeight / 2f - viewWidth / 2f
                    offsetY = parentHeight - offset - viewWidth / 2f - viewHeight / 2f
                }
                else -> {
                    offsetX = offset
                    offsetY = offset
                }
            }
        }
    }
}
