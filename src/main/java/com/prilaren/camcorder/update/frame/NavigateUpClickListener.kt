/*
 * Click handler for the old dialog that pops one destination off its navigation back stack.
 */
package com.prilaren.camcorder.update.frame

import android.view.View
import androidx.navigation.fragment.findNavController

class NavigateUpClickListener(private val old: FrameUpdateDialogOld) : (View) -> Unit {
    override fun invoke(view: View) {
        old.findNavController().navigateUp()
    }
}
