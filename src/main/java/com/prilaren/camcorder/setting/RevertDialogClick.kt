/*
 * Click handler that slides the RevertDialog out, whichever view was clicked.
 */
package com.prilaren.camcorder.setting

import android.view.View

class RevertDialogClick(private val dialog: RevertDialog) : (View) -> Unit {
        override fun invoke(view: View) {
    dialog.slideOut()
}
}
