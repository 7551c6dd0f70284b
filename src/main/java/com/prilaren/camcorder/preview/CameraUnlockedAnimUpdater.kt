package com.prilaren.camcorder.preview

import android.animation.ValueAnimator

class CameraUnlockedAnimUpdater(
    private val fragment: CameraUnlockedFragment,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Mode 0 slides the panel in from unlockedWidth to 0; any other mode slides it out from 0 to
        // unlockedWidth.
        when (mode) {
            0 -> {
                val progress = animation.animatedValue as Float
                fragment.binding.clContent.translationY = fragment.unlockedWidth * (1f - progress)
            }

            else -> {
                val progress = animation.animatedValue as Float
                fragment.binding.clContent.translationY = fragment.unlockedWidth * progress
            }
        }
    }
}
