package com.prilaren.camcorder.preview.trialTimesLack

import android.animation.ValueAnimator

/**
 * Sets the card container's translationY on each frame. Mode 0 slides it in from cardHeight to 0,
 * and any other mode slides it out from 0 to cardHeight.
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
                ((0.0f - cardHeight) * value + cardHeight).let {
                    fragment.binding.cardContainer.translationY = it
                }
            }
            else -> {
                val value = animation.animatedValue as Float
                ((fragment.cardHeight - 0.0f) * value + 0.0f).let {
                    fragment.binding.cardContainer.translationY = it
                }
            }
        }

    }

}
