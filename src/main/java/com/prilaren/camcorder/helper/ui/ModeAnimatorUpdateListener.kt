/*
 * Drives one of three property animations from a ValueAnimator's float value, with the behaviour
 * chosen by an integer mode fixed at construction. Mode 0 sets one rotation on all of a
 * RotationController's views. Mode 1 scales a splice root layout toward full size while scrolling
 * its scroll view back to the top. Any other mode slides a SplicePicture vertically. The target's
 * type must match the mode, because each branch casts it directly.
 */
package com.prilaren.camcorder.helper.ui

import android.animation.ValueAnimator
import android.support.v4.media.ExpressionHelpers
import com.prilaren.camcorder.project.splice.SpliceLayoutManager
import com.prilaren.camcorder.project.splice.SplicePicture

class ModeAnimatorUpdateListener private constructor(
    private val mode: Int,
    private val startValue: Float,
    private val distance: Int,
    private val target: Any,
) : ValueAnimator.AnimatorUpdateListener {

    /**
     * Fixes mode 0, so the rotation branch always gets a RotationController.
     */
    constructor(startValue: Float, distance: Int, target: RotationController) : this(
        0,
        startValue,
        distance,
        target,
    )

    /**
     * The target comes first here, which keeps this signature distinct from the rotation
     * constructor.
     */
    constructor(target: Any, startValue: Float, distance: Int, mode: Int) : this(
        mode,
        startValue,
        distance,
        target,
    )

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val rc = target as RotationController
                // The result is stored on the controller first and then copied to every view, so
                // all views share one angle.
                rc.baseRotation = ExpressionHelpers.interpolate(
                    startValue,
                    distance.toFloat(),
                    animation.animatedValue as Float,
                    distance.toFloat(),
                )
                rc.views.forEach { it.rotation = rc.baseRotation }
            }
            1 -> {
                val slm = target as SpliceLayoutManager
                val process = animation.animatedValue as Float
                slm.rootLayout.apply {
                    // Scale runs linearly from startValue to 1, for example startValue 0.8 at
                    // progress 0.5 gives 0.9.
                    val scaleTo = startValue + (1 - startValue) * process
                    scaleX = scaleTo
                    scaleY = scaleTo
                }
                // Scroll runs from distance down to 0, for example distance 400 at progress 0.25
                // gives 300.
                slm.scrollView.scrollTo(0, (distance - distance * process).toInt())
            }
            else -> {
                val picture = target as SplicePicture
                val process = animation.animatedValue as Float
                picture.translationY = startValue + distance * process
                // yOffset mirrors translationY so the two stay equal after each frame.
                picture.yOffset = picture.translationY
            }
        }
    }
}
