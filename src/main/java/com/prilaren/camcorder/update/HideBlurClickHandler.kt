/*
 * Click listener that calls the dialog's useCurrentCamera with false.
 */
package com.prilaren.camcorder.update

import android.view.View

class HideBlurClickHandler(private val dialog: CameraUpdateDialog) : (View) -> Unit {
    override fun invoke(view: View) {
        dialog.useCurrentCamera(false)
    }
}
