/*
 * Positions the two tear text views at a top margin derived from a target y, then shows them. It
 * reads textTear1's height, which is only meaningful once that view has been laid out.
 */
package com.prilaren.camcorder.preview

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilaren.utils.AppUtils
import com.prilaren.utils.ScreenUtils

class TearLayoutUpdater(
    private val fragment: CameraPreviewFragment,
    private val targetY: Float,
) : Runnable {
    override fun run() {
        val tearHeight = fragment.binding.textTear1.height
        // Puts the bottom of the tear views at targetY: targetY 800 with height 60 gives a top
        // margin of 740.
        var y = targetY.toInt() - tearHeight
        // Keep the tear views clear of the bottom margins of the screen
        if (y + tearHeight >= ScreenUtils.getScreenHeight() - AppUtils.toRoundedInt(10) - AppUtils.toRoundedInt(42)) {
            y = ScreenUtils.getScreenHeight() - tearHeight - AppUtils.toRoundedInt(10) - AppUtils.toRoundedInt(42)
        }

        // Both tear views get the same top margin; assigning layoutParams again makes the view lay
        // itself out anew.
        val params = fragment.binding.textTear1.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = y
        fragment.binding.textTear1.layoutParams = params

        val params2 = fragment.binding.textTear2.layoutParams as ConstraintLayout.LayoutParams
        params2.topMargin = y
        fragment.binding.textTear2.layoutParams = params2

        // Shown only after both margins are set.
        fragment.binding.textTear1.visibility = View.VISIBLE
        fragment.binding.textTear2.visibility = View.VISIBLE
    }
}
