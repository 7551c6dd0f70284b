/*
 * Back-press callback body that moves the project fragment's navigation up one level; the callback
 * passed in is not used.
 */
package com.prilaren.camcorder.project.frag

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

class BackPressNavigateUpHandler(
    private val fragment: ProjectFragment
) : Function1<OnBackPressedCallback, Unit> {
    override fun invoke(callback: OnBackPressedCallback) {
        fragment.findNavController().navigateUp()
    }
}
