/*
 * Builds a new rotate animation from the dialog's context on each call, so callers never share one
 * instance.
 */
package com.prilaren.camcorder.update

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.velnoza.oldreel.dv.cn.R

class RotateAnimationProvider(private val dialog: CameraUpdateDialog) : () -> Animation {
    override fun invoke(): Animation {
        return AnimationUtils.loadAnimation(
            dialog.context,
            R.anim.anim_rotate
        ).apply {
            // A linear interpolator keeps the rotation at a constant speed, with no easing at its
            // start or end.
            interpolator = LinearInterpolator()
        }
    }
}
