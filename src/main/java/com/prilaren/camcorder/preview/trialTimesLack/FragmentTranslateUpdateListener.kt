package com.prilaren.camcorder.preview.trialTimesLack

import android.animation.ValueAnimator
import android.support.v4.media.e_2

/**
 * Sets the card container's translationY on each frame. Mode 0 passes 0 then cardHeight to e_2.b,
 * and any other mode passes cardHeight then 0.
 */
class FragmentTranslateUpdateListener(
    val fragment: BaseTrialTimesLackFragment,
    val mode : Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(mode){
            0 ->{
                // animatedValue must be a Float, as produced by ofFloat. Any other type makes this
                // cast throw.
                val value = animation.animatedValue as Float
                val cardHeight = fragment.cardHeight
                e_2.b(0.0f, cardHeight, value, cardHeight).let {
                    fragment.binding.cardContainer.translationY = it
                }
            }
            else -> {
                val value = animation.animatedValue as Float
                e_2.b(fragment.cardHeight, 0.0f, value, 0.0f).let {
                    fragment.binding.cardContainer.translationY = it
                }
            }
        }

    }

}
