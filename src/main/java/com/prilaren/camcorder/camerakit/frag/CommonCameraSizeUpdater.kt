/*
 * Resizes the preview view on each animation frame. Width and height move linearly from their
 * start values to their end values, the fixed guideTop and guideBottom margins are reapplied, and
 * then a layout is requested so the change shows.
 */
package com.prilaren.camcorder.camerakit.frag

import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout

class CommonCameraSizeUpdater(
    val cameraFragment: CommonCameraFragment,
    val endWidth: Int,
    val startWidth: Int,
    val endHeight: Int,
    val startHeight: Int,
    val guideTop: Int,
    val guideBottom: Int
) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        (animator.animatedValue as Float).let { av ->
            (cameraFragment.binding.previewView.layoutParams as ConstraintLayout.LayoutParams).let {
                // With startWidth 400, endWidth 800 and av 0.25, width becomes 500; toInt
                // truncates any fraction.
                it.width = ((endWidth - startWidth) * av + startWidth).toInt()
                it.height = ((endHeight - startHeight) * av + startHeight).toInt();
                it.topMargin = guideTop
                it.bottomMargin = guideBottom
            }
            cameraFragment.binding.previewView.requestLayout()
        }
    }

}
