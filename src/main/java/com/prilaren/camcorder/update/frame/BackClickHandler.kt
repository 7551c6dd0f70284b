/*
 * Close handler for FrameUpdateDialogOld: logs an analytics event, then navigates up out of the
 * dialog.
 */
package com.prilaren.camcorder.update.frame

import android.view.View
import androidx.navigation.fragment.findNavController

class BackClickHandler(private val dialog: FrameUpdateDialogOld) : (View) -> Unit {
    override fun invoke(v: View) {
        com.bumptech.glide.Analytics.logFrameUpdate("边框上新_叉")
        dialog.findNavController().navigateUp()
    }
}
