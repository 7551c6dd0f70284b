/*
 * Moves up one navigation level through the fragment's NavController, which must come from a
 * NavHost.
 */
package com.prilaren.camcorder.edit.fragment

import androidx.navigation.fragment.findNavController

suspend fun EditSwitchCameraFragment.EditSwitchCameraNavigateUp() {
    findNavController().navigateUp()
}
