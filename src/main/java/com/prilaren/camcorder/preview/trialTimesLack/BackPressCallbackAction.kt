/*
 * Handles a back press by navigating the owning fragment's nav controller up one destination; the
 * callback passed in is ignored.
 */
package com.prilaren.camcorder.preview.trialTimesLack

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

class BackPressCallbackAction(private val fragment: BaseTrialTimesLackFragment) : (OnBackPressedCallback) -> Unit {
    override operator fun invoke(it: OnBackPressedCallback) {
        fragment.findNavController().navigateUp()
    }
}
