/*
 * Close-button click handler that logs a frame-update analytics event and then navigates up from
 * the FrameUpdateDialog.
 */
package com.prilaren.camcorder.update.frame

import android.view.View
import androidx.navigation.fragment.findNavController

internal class CancelClickLambda(
    private val dialog: FrameUpdateDialog,
) : (View) -> Unit {

    override fun invoke(it: View) {
        com.bumptech.glide.Analytics.logFrameUpdate("边框上新_叉")
        dialog.findNavController().navigateUp()
    }
}
