/*
 * Secondary click handler that also plays the fragment's slide animation.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.view.View

class SecondaryTrialClickAction(private val fragment: BaseTrialTimesLackFragment) : (View) -> Unit {
    override operator fun invoke(it: View) {
        fragment.playSlideAnimation()
    }
}
