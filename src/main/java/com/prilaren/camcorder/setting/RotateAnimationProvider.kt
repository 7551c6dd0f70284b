/*
 * Builds the rotate animation from the anim_rotate resource and gives it a linear interpolator for
 * constant speed; the dialog needs a context when invoked.
 */
package com.prilaren.camcorder.setting

import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.velnoza.oldreel.dv.cn.R

class RotateAnimationProvider(
    private val dialog: RedeemDialog,
) : () -> Animation {
    override fun invoke(): Animation {
        return AnimationUtils.loadAnimation(dialog.context, R.anim.anim_rotate).apply {
            interpolator = LinearInterpolator()
        }
    }
}
