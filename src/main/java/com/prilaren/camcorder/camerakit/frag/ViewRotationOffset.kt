/*
 * Computes overlay layout params for a view rotated by the given degrees. It starts from base
 * offsets x and y built from AppUtils.toRoundedInt(13) and (15), then for 90 and 270 shifts them
 * using the view's size and its parent's size.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import android.view.ViewGroup
import com.prilaren.utils.AppUtils
import com.prilaren.camcorder.helper.ui.OverlayLayoutParams

object ViewRotationOffset : Function2<View, Int, OverlayLayoutParams> {
    override fun invoke(v: View, degrees: Int): OverlayLayoutParams {
        val x = 0f - AppUtils.toRoundedInt(13)
        val y = 0f + AppUtils.toRoundedInt(15)

        val viewWidth = v.width.toFloat()
        val viewHeight = v.height.toFloat()

        val parent = v.parent as? ViewGroup
        // Without a ViewGroup parent, rotation keeps its default and only the base offsets are
        // returned, whatever the degrees.
        if (parent == null) {
            return OverlayLayoutParams().apply {
                offsetX = x
                offsetY = y
            }
        }

        val maskWidth = parent.width.toFloat()
        val maskHeight = parent.height.toFloat()

        // For 90 and 270 degrees the offsets are measured against the parent's size
        val ret = OverlayLayoutParams()
        // Only exactly 90 and 270 get special offsets: 450, for example, gives rotation 90 but
        // falls to the else branch.
        ret.rotation = degrees.toFloat() % 360
        when (degrees) {
            90 -> {
                // For example, with x=-13, y=15, a 100x40 view and a parent height of 600: offsetX
                // = 50-15-20 = 15 and offsetY = 600-20-50-13 = 517.
                ret.offsetX = viewWidth / 2f - y - viewHeight / 2f
                ret.offsetY = maskHeight - viewHeight / 2f - viewWidth / 2f + x
            }
            270 -> {
                ret.offsetX = -(maskWidth - (y + viewHeight / 2f) - viewWidth / 2f)
                ret.offsetY = -x + viewWidth / 2f - viewHeight / 2f
            }
            else -> {
                ret.offsetX = x
                ret.offsetY = y
            }
        }
        return ret
    }
}
