/*
 * Click callback that closes the auto-save info dialog by navigating up from it.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController

class AutoSaveInfoNavigateUpListener(
    private val dialog: AutoSaveInfoDialog
) : (View) -> Unit {

    override fun invoke(v: View) {
        dialog.findNavController().navigateUp()
    }

}
