package com.prilaren.camcorder.preview.trialTimesLack

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.navigation.fragment.findNavController

/**
 * Ends the trial page's card animations: mode 0 follows the slide-out and leaves the page, any
 * other mode follows the slide-in and only drops the finished animator.
 */
class SlideAnimatorListener(
    private val fragment: BaseTrialTimesLackFragment,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (mode == 0) {
            fragment.exitAnimator = null
            if (fragment.isAdded) {
                fragment.findNavController().navigateUp()
            }
        } else {
            fragment.enterAnimator = null
        }
    }
}
