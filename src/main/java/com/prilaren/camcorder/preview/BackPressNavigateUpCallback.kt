/*
 * Back-press handler that ignores the callback it receives and navigates up from the preview
 * fragment.
 */
package com.prilaren.camcorder.preview

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController

class BackPressNavigateUpCallback(
    private val fragment: CameraPreviewFragment
) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        fragment.findNavController().navigateUp()
    }
}
