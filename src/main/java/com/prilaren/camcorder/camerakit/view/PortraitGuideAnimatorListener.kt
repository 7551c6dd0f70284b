/*
 * Animates the portrait mode guide. Mode 0 fades in the title, tip and hand while the hand slides
 * up, then enables the guide layout and records its start time. Any other mode grows and fades a
 * tap ripple.
 */
package com.prilaren.camcorder.camerakit.view

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.prilaren.utils.AppUtils
import kotlin.math.roundToInt

class PortraitGuideAnimatorListener(
    private val view: PortraitModeGuideView,
    private val mode: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val p = view.binding
                p.guideTitle.alpha = animation.animatedFraction
                p.guideTip.alpha = animation.animatedFraction
                p.guideHand.alpha = animation.animatedFraction
                val layoutParams = p.guideHand.layoutParams as ConstraintLayout.LayoutParams
                // The top margin shrinks from 28dp to 3dp. At fraction 0.5 it is 28dp minus
                // 12.5dp, so 15.5dp, rounded to pixels.
                layoutParams.topMargin =
                    (AppUtils.dpToPx(28) - animation.animatedFraction * AppUtils.dpToPx(25)).roundToInt()
                // Reassigning layoutParams requests a relayout, which mutating the object alone
                // would not do.
                p.guideHand.layoutParams = layoutParams
                view.invalidate()
                // At the final frame the guide layout starts accepting input and notes when it
                // became fully visible.
                if (animation.animatedFraction >= 1f) {
                    view.startTime = System.currentTimeMillis()
                    p.guideLayout.isEnabled = true
                }
            }

            else -> {
                val p = view.binding
                // The ripple's alpha falls from 0.8 to 0 while its size grows from a 15dp square
                // to a 50dp square.
                p.tapRipple.alpha = 0.8f * (1 - animation.animatedFraction)
                val layoutParams = p.tapRipple.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.width =
                    (AppUtils.dpToPx(15) + AppUtils.dpToPx(35) * animation.animatedFraction).roundToInt()
                layoutParams.height =
                    (AppUtils.dpToPx(15) + AppUtils.dpToPx(35) * animation.animatedFraction).roundToInt()
                p.tapRipple.layoutParams = layoutParams
                view.invalidate()
            }
        }
    }

}
