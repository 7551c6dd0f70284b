/*
 * Click handler that navigates up from the dialog's own NavController, leaving the save-video info
 * dialog.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController

class SaveVideoDialogNavigateUpClick(private val dialog: SaveVideoWithLivePhotoInfoDialog) : (View) -> Unit {
        override fun invoke(view: View) {
    dialog.findNavController().navigateUp()
}
}
