/*
 * Updates a view's alpha on each ValueAnimator frame, in a way chosen by mode.
 */
package com.prilaren.album.util

import android.animation.ValueAnimator
import android.view.View

class ViewAlphaAnimListener(val view: View, val mode: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Any mode other than 0 or 1 inverts the value, so 0.25 gives alpha 0.75.
        when (mode) {
            0 -> AlbumAnimUtil.animateView(animation, view)
            1 -> view.alpha = animation.animatedValue as Float
            else -> view.alpha = ((animation.animatedValue as Float) - 1) / (0 - 1)
        }
    }

}
