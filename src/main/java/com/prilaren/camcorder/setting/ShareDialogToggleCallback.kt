/*
 * Checked-state callback that renders the share image when checked; unchecking does nothing.
 */
package com.prilaren.camcorder.setting

class ShareDialogToggleCallback(private val dialog: ShareDialog) : (Boolean) -> Unit {
        override fun invoke(isChecked: Boolean) {
    if (isChecked) {
        dialog.renderShareImage()
    }
}
}
