/*
 * Computes the offset and rotation for an overlay view at a given orientation in degrees. Two base
 * offsets come from AppUtils.toRoundedInt(6) and the negated toRoundedInt(10). At 90 and 270 they
 * are remapped using the view's half sizes and the parent's size. This keeps the rotated view's
 * margins against the parent's edges.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import android.view.ViewGroup
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

internal object RotationOffsetBack : (View, Int) -> OverlayLayoutParams {
    override fun invoke(v: View, orient: Int): OverlayLayoutParams {
        val offsetStartAx = AppUtils.toRoundedInt(6).toFloat()
        val offsetEndAy = -AppUtils.toRoundedInt(10).toFloat()
        val viewW = v.width
        val viewH = v.height
        val parent = v.parent
        val parentW: Int
        val parentH: Int
        val result = OverlayLayoutParams()
        // Without a ViewGroup parent there are no bounds to measure against, so the plain offsets
        // are returned and rotation is left unset.
        if (parent !is ViewGroup) {
            result.offsetX = offsetStartAx
            result.offsetY = offsetEndAy
            return result
        } else {
            parentW = parent.width
            parentH = parent.height
        }
        result.rotation = orient % 360f
        // The view rotates around its center, so the offsets are measured against the parent's far edges.
        when (orient) {
            90 -> {
                val startEnd = offsetEndAy
                val startStart = offsetStartAx
                val startCenterV = viewH.toFloat() / 2
                val halfW = viewW.toFloat() / 2
                // If the offsets come out as 6 and -10, then for a 100 by 40 view startCenterV is
                // 20 and halfW is 50, so offsetX is 10 + 20 - 50 = -20.
                result.offsetX = -startEnd + startCenterV - halfW
                // The result is the negated part of the parent height left after the start offset
                // and both half sizes; with a 2000 high parent that is -(2000 - 6 - 50 - 20) =
                // -1924.
                result.offsetY = -(parentH - startStart - halfW - startCenterV)
            }

            270 -> {
                val startEnd = offsetEndAy
                val startStart = offsetStartAx

                val startCenterV = viewH.toFloat() / 2
                val halfW = viewW.toFloat() / 2
                // With the same numbers and a 1000 wide parent, offsetX is 1000 - 10 - 20 - 50 =
                // 920 and offsetY is -(6 + 50 - 20) = -36.
                result.offsetX = parentW + startEnd - startCenterV - halfW
                result.offsetY = -(startStart + halfW - startCenterV)
            }

            // Zero and any other angle, such as 180, use the plain offsets.
            0 -> {
                result.offsetX = offsetStartAx
                result.offsetY = offsetEndAy
            }

            else -> {
                result.offsetX = offsetStartAx
                result.offsetY = offsetEndAy
            }
        }

        return result
    }
}
