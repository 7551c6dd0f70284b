/*
 * Animates the panel container's vertical offset between arcRadius and zero and, in mode 0 only,
 * fades the mask as the animated value grows.
 */
package com.prilaren.camcorder.camerakit.frame.view

import android.animation.ValueAnimator

class FrameAnimListener(val panel: FramePanel,
                        val mode: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException unless the animator yields Float values.
                val value = animation.animatedValue as Float
                val y = android.support.v4.media.ExpressionHelpers.interpolate(panel.arcRadius, 0.0f, value, 0.0f)
                panel.binding.panelContainer.translationY = y
                // The mask alpha is the inverse of the animated value, so 0.25 gives alpha 0.75.
                panel.binding.maskView.alpha = 1 - value
            }
            else -> {
                // Any mode other than 0 takes this branch and leaves the mask alpha unchanged.
                val value = animation.animatedValue as Float
                val radius = panel.arcRadius
                val y = android.support.v4.media.ExpressionHelpers.interpolate(0.0f, radius, value, radius)
                panel.binding.panelContainer.translationY = y
            }
        }
    }
}
