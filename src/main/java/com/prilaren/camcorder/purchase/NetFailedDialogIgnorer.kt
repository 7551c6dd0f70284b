package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.dialog.NetFailedDialog

/**
 * Shared setup callback that leaves a NetFailedDialog unchanged.
 */
object NetFailedDialogIgnorer : (NetFailedDialog) -> Unit {
    override fun invoke(dialog: NetFailedDialog) {
        // no extra setup for the dialog
    }
}
