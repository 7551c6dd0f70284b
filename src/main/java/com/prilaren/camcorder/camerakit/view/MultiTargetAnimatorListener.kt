/*
 * Routes a value animator's updates to one of three targets by kind: alpha updates for the
 * live-photo guide, alpha updates for the portrait guide, or otherwise scrolling a
 * SpliceLayoutManager's scroll view.
 */
package com.prilaren.camcorder.camerakit.view

import android.animation.ValueAnimator
import com.prilaren.camcorder.project.splice.SpliceLayoutManager

class MultiTargetAnimatorListener(
    private val target: Any,
    private val offset: Int,
    private val kind: Int,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) = when (kind) {
        0 -> LivePhotoModeGuideView.applyAlphaUpdate(
            target as LivePhotoModeGuideView,
            offset,
            animation
        )

        1 -> PortraitModeGuideView.applyAlphaUpdate(
            target as PortraitModeGuideView,
            offset,
            animation
        )

        else -> {
            // The target must match kind, or the cast throws ClassCastException.
            val manager = target as SpliceLayoutManager
            // For example, an animated value of 100 with offset 40 scrolls to y 140.
            manager.scrollView.smoothScrollTo(0, animation.animatedValue as Int + offset)
        }
    }

}
