/*
 * Animates the bottom margin of the seekbar's temperature label, interpolating linearly between a
 * start and an end margin on each animation frame.
 */
package com.prilaren.camcorder.camerakit.wbtemperature

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout

class MarginAnimationListener(
    val seekbar: TemperatureSeekbar,
    private val startMargin: Int,
    private val endMargin: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val fraction = animator.animatedFraction
        with(seekbar.r) {
            val layoutParams = tvTemperature.layoutParams as ConstraintLayout.LayoutParams
            // For example, start 0, end 40 and fraction 0.25 give a margin of 10.
            layoutParams.bottomMargin = (startMargin + (endMargin - startMargin) * fraction).toInt()
            // Assigning the params back is what requests a new layout, so the new margin takes
            // effect.
            tvTemperature.layoutParams = layoutParams
        }
    }
}
