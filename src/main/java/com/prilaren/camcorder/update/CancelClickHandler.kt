/*
 * Click listener that closes the update dialog by navigating up.
 */
package com.prilaren.camcorder.update

import android.view.View
import androidx.navigation.fragment.findNavController

class CancelClickHandler(private val dialog: CameraUpdateDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.findNavController().navigateUp()
    }
}
