/*
 * Builds overlay parameters that place a view near its parent's corner and turn it with the device
 * rotation. The base offset is x = inset and y = -offset. If the view has no ViewGroup parent,
 * only that offset is returned, with no rotation set. Rotations of 90 and 270 shift the position
 * to allow for the swapped width and height.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import android.view.ViewGroup
import com.prilaren.camcorder.helper.toRoundedInt
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

/**
 * Calculates position and rotation for a rotated cover view relative to its parent.
 */
internal object RotatedCoverPositionCalculator : (View, Int) -> OverlayLayoutParams {
    override fun invoke(view: View, rotation: Int): OverlayLayoutParams {
        val offset = 11.toRoundedInt()
        val inset = 12.toRoundedInt()
        val x = inset.toFloat()
        val y = -offset.toFloat()
        val viewWidth = view.width
        val viewHeight = view.height
        val parent = view.parent as? ViewGroup ?: return OverlayLayoutParams(x, y)
        val parentWidth = parent.width
        val parentHeight = parent.height

        return OverlayLayoutParams(
            rotation = rotation.toFloat() % 360
        ).apply {
            // The match uses the raw rotation, so only exactly 90 or 270 are special; -90 or 450
            // take the else branch.
            when (rotation) {
                90 -> {
                    // For example, take x 12, y -11, view 100×40 and parent height 500. The result
                    // is x = 11 + 20 - 50 = -19 and y = -(500 - 12 - 50 - 20) = -418.
                    this.x = -y + viewHeight / 2f - viewWidth / 2f
                    this.y = -(parentHeight - x - viewWidth / 2f - viewHeight / 2f)
                }

                270 -> {
                    this.x = parentWidth + y - viewHeight / 2f - viewWidth / 2f
                    this.y = -(x + viewWidth / 2f - viewHeight / 2f)
                }

                else -> {
                    this.x = x
                    this.y = y
                }
            }
        }
    }
}
