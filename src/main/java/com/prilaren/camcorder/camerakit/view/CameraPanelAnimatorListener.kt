/*
 * Drives the panel's slide animation. Mode 0 slides the content down by arcHeight and fades the
 * background mask out, then leaves the screen. Any other mode slides the content up into place and
 * fades the mask in.
 */
package com.prilaren.camcorder.camerakit.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.navigation.fragment.findNavController

class CameraPanelAnimatorListener(
    private val panel: CameraPanel,
    private val mode: Int
) : AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {

    /** Once the content has moved out (mode 0), the panel closes. */
    override fun onAnimationEnd(animation: Animator) {
        // findNavController needs an attached fragment, so popping is skipped if the panel was
        // already removed.
        if (mode == 0 && panel.isAdded) {
            panel.findNavController().popBackStack()
        }
    }

    override fun onAnimationUpdate(animation: ValueAnimator) = when (mode) {
        0 -> panel.run {
            val fraction = animation.animatedValue as Float
            binding.panelContent.translationY = arcHeight * fraction
            binding.bgMask.alpha = (1 - fraction)
        }

        else -> panel.run {
            val fraction = animation.animatedValue as Float
            // Moves from arcHeight at fraction 0 to 0 at fraction 1, the reverse of mode 0.
            binding.panelContent.translationY = (0f - arcHeight) * fraction + arcHeight
            binding.bgMask.alpha = fraction
        }
    }
}
