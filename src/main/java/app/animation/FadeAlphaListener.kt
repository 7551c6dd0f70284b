package app.animation

import android.animation.ValueAnimator
import android.view.View

/**
 * Maps animator values from 0 to 1 onto an alpha of [threshold] to 1 for [view].
 */
class FadeAlphaListener(
    @JvmField val view: View,
    @JvmField val threshold: Float
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        val span = 1f - threshold
        // With threshold 0.4, progress 0.5 gives 0.4 + 0.5 * 0.6 = 0.7, and progress 0 gives
        // threshold.
        view.alpha = threshold + progress * span
    }
}
