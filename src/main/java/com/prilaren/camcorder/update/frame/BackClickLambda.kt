/*
 * Click handler that navigates up from the FrameUpdateDialog through its NavController, without
 * logging anything.
 */
package com.prilaren.camcorder.update.frame

import android.view.View
import androidx.navigation.fragment.findNavController

internal class BackClickLambda(
    private val dialog: FrameUpdateDialog,
) : (View) -> Unit {

    override fun invoke(it: View) {
        dialog.findNavController().navigateUp()
    }
}
