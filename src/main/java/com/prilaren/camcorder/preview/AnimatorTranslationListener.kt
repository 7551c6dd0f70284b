/*
 * Slides the fragment's bottom area vertically on each animation frame, mapping the animator's
 * Float fraction onto a translation between 0 and dialogHeight.
 */
package com.prilaren.camcorder.preview

import android.animation.ValueAnimator

class AnimatorTranslationListener(
    private val fragment: BaseRecordToUnlockFragment,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            MODE_SHOW_DIALOG -> {
                val n = fragment.dialogHeight
                // The animator must produce Float values, or this cast throws.
                val percent = animator.animatedValue as Float
                // Example: with dialogHeight 600 and fraction 0.25, translationY = -600 * 0.25 +
                // 600 = 450, reaching 0 at fraction 1.
                fragment.binding.clBottomArea.translationY = (0f - n) * percent + n
            }
            else -> {
                // 0 -> dialogHeight
                val n = fragment.dialogHeight
                val percent = animator.animatedValue as Float
                // Any mode other than MODE_SHOW_DIALOG runs the reverse: fraction 0.25 of 600
                // gives 150.
                fragment.binding.clBottomArea.translationY = (n - 0f) * percent + 0f
            }
        }
    }

    companion object {
        const val MODE_SHOW_DIALOG = 0 // dialogHeight -> 0
    }
}
