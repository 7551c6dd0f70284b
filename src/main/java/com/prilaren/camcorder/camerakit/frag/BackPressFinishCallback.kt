package com.prilaren.camcorder.camerakit.frag

import androidx.activity.OnBackPressedCallback

/**
 * Finishes the host activity when back is pressed.
 */
class BackPressFinishCallback(private val fragment: EmptyFragment): (OnBackPressedCallback) -> Unit {
    override fun invoke(addCallback: OnBackPressedCallback) {
        // Always finishes the activity; nothing is popped from a back stack first.
        fragment.requireActivity().finish()
    }
}
