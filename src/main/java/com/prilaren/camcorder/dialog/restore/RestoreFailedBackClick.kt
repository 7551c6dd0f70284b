/*
 * Closes RestoreFailedDialog on tap by navigating up one destination, ignoring the clicked view.
 */
package com.prilaren.camcorder.dialog.restore

import android.view.View
import androidx.navigation.fragment.findNavController

class RestoreFailedBackClick(private val dialog: RestoreFailedDialog):(View) -> Unit {
    override fun invoke(p1: View) {
        dialog.findNavController().navigateUp()
    }
}
