/*
 * Resizes resizeView on each animator frame by interpolating width and height between two sizes,
 * then requests a relayout.
 */
package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout

class ResizeAnimatorListener(
    private val fragment: ImportPhotoCameraFragment,
    private val fromWidth: Int,
    private val toWidth: Int,
    private val fromHeight: Int,
    private val toHeight: Int,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must produce Float values, or this cast throws.
        val fraction = animation.animatedValue as Float

        with(fragment.binding.resizeView.layoutParams as ConstraintLayout.LayoutParams) {
            // Fraction 0 gives toWidth and 1 gives fromWidth; e.g. from 100 to 300 at 0.25 gives
            // 300 + (100 - 300) * 0.25 = 250.
            width = (toWidth + (fromWidth - toWidth) * fraction).toInt()
            height = (toHeight + (fromHeight - toHeight) * fraction).toInt()
            fragment.binding.resizeView.requestLayout()
        }
    }
}
