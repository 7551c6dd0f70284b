/*
 * Click handler that plays the fragment's slide animation; the clicked view is ignored.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import android.view.View

class BaseTrialClickAction(private val fragment: BaseTrialTimesLackFragment) : (View) -> Unit {
    override operator fun invoke(it: View) {
        fragment.playSlideAnimation()
    }
}
