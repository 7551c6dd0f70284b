/*
 * Handles a back press by navigating up from the unlocked fragment's nav controller; the callback
 * argument is not used.
 */
package com.prilaren.camcorder.preview

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

class CameraUnlockedBackCallback(private val fragment: CameraUnlockedFragment) : (OnBackPressedCallback) -> Unit {
    override fun invoke(view: OnBackPressedCallback) {
        fragment.findNavController().navigateUp()
    }
}
