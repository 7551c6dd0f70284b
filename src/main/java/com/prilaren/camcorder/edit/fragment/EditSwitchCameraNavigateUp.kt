package com.prilaren.camcorder.edit.fragment

import androidx.navigation.fragment.findNavController

context(fragment: EditSwitchCameraFragment)
suspend fun EditSwitchCameraNavigateUp() {
    // Throws if the fragment is outside a NavHost; the Boolean result of navigateUp is ignored.
    with(fragment) { findNavController().navigateUp() }
}
