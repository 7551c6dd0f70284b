/*
 * Click listener that leaves the update dialog by navigating up one destination.
 */
package com.prilaren.camcorder.update

import android.view.View
import androidx.navigation.fragment.findNavController

class NavigateUpClickHandler(private val dialog: CameraUpdateDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.findNavController().navigateUp()
    }
}
