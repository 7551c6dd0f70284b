/*
 * Click handler that closes a PhotoModeUpdateDialog by navigating up from its navigation
 * controller.
 */
package com.prilaren.camcorder.update.photo_mode

import android.view.View
import androidx.navigation.fragment.findNavController

class NavigateUpClickListener(
    private val dialog: PhotoModeUpdateDialog,
) : (View) -> Unit {

    override fun invoke(it: View) {
        dialog.findNavController().navigateUp()
    }
}
