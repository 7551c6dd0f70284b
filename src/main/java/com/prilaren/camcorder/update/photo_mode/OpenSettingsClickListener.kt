/*
 * Click handler that closes the PhotoModeUpdateDialog and then opens the settings screen with its
 * toWhichItem argument set to skinSwitch.
 */
package com.prilaren.camcorder.update.photo_mode

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.camerakit.frag.EmptyFragmentDirections
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class OpenSettingsClickListener(
    private val dialog: PhotoModeUpdateDialog,
) : (View) -> Unit {

    override fun invoke(it: View) {
        // Going up first leaves the controller on the destination beneath the dialog, and the
        // EmptyFragment action to settings is then resolved from there.
        dialog.findNavController().navigateUp()
        val controller = dialog.findNavController()
        val directions = EmptyFragmentDirections.actionEmptyFragmentToNavSettings()
            .setToWhichItem("skinSwitch")
        NavControllerUtils.navigateToDirections(controller, directions)
    }
}
