/*
 * Computes the offset and rotation for an overlay view at a given orientation in degrees. Two base
 * offsets come from AppUtils.toRoundedInt(33) and toRoundedInt(37). At 90 and 270 they are
 * remapped using the view's half sizes and the parent's width or height. This keeps the rotated
 * view's margins against the parent's edges.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import android.view.ViewGroup
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

internal object RotationOffsetFront : (View, Int) -> OverlayLayoutParams {
    override fun invoke(v: View, orient: Int): OverlayLayoutParams {
        val offsetStart = AppUtils.toRoundedInt(33).toFloat()
        val offsetEnd = AppUtils.toRoundedInt(37).toFloat()
        val viewW = v.width
        val viewH = v.height
        val parent = v.parent
        val parentW: Int
        val parentH: Int
        val result = OverlayLayoutParams()
        // Without a ViewGroup parent there are no bounds to measure against, so the plain offsets
        // are returned and rotation is left unset.
        if (parent !is ViewGroup) {
            result.offsetX = offsetStart
            result.offsetY = offsetEnd
            return result
        } else {
            parentW = parent.width
            parentH = parent.height
        }
        result.rotation = orient % 360f
        // The view rotates around its center, so the offsets are measured against the parent's far edges.
        when (orient) {
            0 -> {
                result.offsetX = offsetStart
                result.offsetY = offsetEnd
            }

            90 -> {
                val startEnd = offsetEnd
                val startStart = offsetStart

                val startCenterV = viewH.toFloat() / 2
                val halfW = viewW.toFloat() / 2
                // If the offsets come out as 33 and 37, then for a 100 by 40 view in a 1000 wide
                // parent offsetX is 1000 - 20 - 50 - 37 = 893 and offsetY is 33 + 50 - 20 = 63.
                result.offsetX = parentW - startCenterV - halfW - startEnd
                result.offsetY = startStart + halfW - startCenterV
            }

            270 -> {
                val startEnd = offsetEnd
                val startStart = offsetStart

                val startCenterV = viewH.toFloat() / 2
                val halfW = viewW.toFloat() / 2
                // With the same view in a 2000 high parent, offsetX is 37 + 20 - 50 = 7 and
                // offsetY is 2000 - 20 - 50 - 33 = 1897.
                result.offsetX = startEnd + startCenterV - halfW
                result.offsetY = parentH - startCenterV - halfW - startStart
            }

            else -> {
                result.offsetX = offsetStart
                result.offsetY = offsetEnd
            }
        }

        return result
    }
}
