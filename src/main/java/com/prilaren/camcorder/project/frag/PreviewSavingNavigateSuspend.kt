/*
 * Navigates up one step from the saving dialog, using the NavController found for it.
 */
package com.prilaren.camcorder.project.frag

import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

fun PreviewSavingDialog.previewSavingNavigateSuspend() {
    val navController: NavController = findNavController()
    navController.navigateUp()
}
