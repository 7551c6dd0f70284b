package app.animation

import android.animation.ValueAnimator
import android.view.View

/**
 * Maps animator values from [threshold, 1] onto an alpha of 0 to 1 for [view].
 */
class FadeAlphaListener(
    @JvmField val view: View,
    @JvmField val threshold: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        val span = 1f - threshold
        // With threshold 0.4, progress 0.7 gives (0.7 - 0.4) / 0.6 = 0.5, and progress equal to
        // threshold gives 0.
        view.alpha = (progress - threshold) / span
    }
}
