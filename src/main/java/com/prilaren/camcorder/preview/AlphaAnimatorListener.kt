package com.prilaren.camcorder.preview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.navigation.fragment.findNavController

/**
 * Ends the unlocked page's panel animations: mode 0 follows the slide-out and leaves the page,
 * any other mode follows the slide-in and only drops the finished animator.
 */
class AlphaAnimatorListener(
    private val fragment: CameraUnlockedFragment,
    private val mode: Int
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.fadeAnimator = null
        if (mode == 0 && fragment.isAdded) {
            fragment.findNavController().navigateUp()
        }
    }
}
