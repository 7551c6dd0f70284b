/*
 * Closes the login hint dialog on click by navigating up from it.
 */
package com.prilaren.camcorder.setting

import android.view.View
import androidx.navigation.fragment.findNavController

class LoginHintCloseClick(
    private val dialog: LoginHintDialog,
) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.findNavController().navigateUp()
    }
}
