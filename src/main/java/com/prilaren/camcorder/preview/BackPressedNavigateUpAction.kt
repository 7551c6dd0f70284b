/*
 * Handles a back press by navigating up one destination with the fragment's navigation controller.
 */
package com.prilaren.camcorder.preview

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

class BackPressedNavigateUpAction(
    private val fragment: BaseCameraDetailFragment,
) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        fragment.findNavController().navigateUp()
    }
}
