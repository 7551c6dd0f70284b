/*
 * Each call builds a new rotation Animation from anim_rotate, replacing its interpolator with a
 * linear one and its duration with 1000 ms, so one turn runs at constant speed.
 */
package com.prilaren.camcorder.view

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import com.velnoza.oldreel.dv.cn.R

class RotateAnimFactory(private val context:Context):(()->Animation){
    override fun invoke(): Animation {
       return  AnimationUtils.loadAnimation(context,R.anim.anim_rotate).apply {
            interpolator = LinearInterpolator()
            duration = 1000
        }
    }

}
