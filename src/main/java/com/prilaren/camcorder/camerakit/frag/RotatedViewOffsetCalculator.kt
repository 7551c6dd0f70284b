/*
 * Builds OverlayLayoutParams for a view: a rotation plus X and Y offsets. For 90 and 270, the
 * offsets come from the view's and parent's sizes; any other angle uses the fixed dp offsets.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import android.view.ViewGroup
import com.prilaren.camcorder.helper.dp
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

/**
 * Computes the offsets and rotation for a view rotated by the given angle inside its parent.
 */
object RotatedViewOffsetCalculator : Function2<View, Int, OverlayLayoutParams> {
    override operator fun invoke(view: View, rotation: Int): OverlayLayoutParams {
        val offsetBase = -12.dp.toFloat()
        val offsetDist = -14.75.dp.toFloat()
        val viewSize = view.width
        val viewHeight = view.height
        // When the parent is not a ViewGroup, the method returns early with only the fixed offsets
        // set.
        val parentSize = (view.parent as? ViewGroup)?.width ?: run {
            return OverlayLayoutParams().apply {
                offsetX = offsetBase
                offsetY = offsetDist
            }
        }
        val parentHeight = (view.parent as? ViewGroup)?.height ?: parentSize
        return OverlayLayoutParams().apply {
            // The stored rotation is taken modulo 360, so 450 becomes 90f. The when below matches
            // the raw value, though, so 450 takes the fixed-offset branch.
            this.rotation = rotation % 360f
            when (rotation) {
                90 -> {
                    offsetX = -(parentSize - (-offsetDist + (viewHeight / 2f)) - (viewSize / 2f))
                    offsetY = -((-offsetBase + (viewSize / 2f)) - (viewHeight / 2f))
                }
                270 -> {
                    offsetX = -((-offsetDist + (viewHeight / 2f)) - (viewSize / 2f))
                    offsetY = -(parentHeight - (-offsetBase + (viewSize / 2f)) - (viewHeight / 2f))
                }
                else -> {
                    offsetX = offsetBase
                    offsetY = offsetDist
                }
            }
        }
    }
}
