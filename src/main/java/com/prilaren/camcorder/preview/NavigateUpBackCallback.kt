/*
 * Handles a back press by navigating up from the fragment's nav controller; the callback argument
 * is not used.
 */
package com.prilaren.camcorder.preview

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

internal class NavigateUpBackCallback(private val fragment: BaseRecordToUnlockFragment) : (OnBackPressedCallback) -> Unit {
    override fun invoke(view: OnBackPressedCallback) {
        fragment.findNavController().navigateUp()
    }
}
