/*
 * On tap, navigates from RestoreFailedDialog to RestoreDialog using the generated action, with
 * false as the action's single argument.
 */
package com.prilaren.camcorder.dialog.restore

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.util.ktx.navigateToDirections

class RestoreFailedRetryClick(private val dialog: RestoreFailedDialog):(View) -> Unit {
    override fun invoke(p1: View) {
        dialog.findNavController().navigateToDirections(
            RestoreFailedDialogDirections.actionRestoreFailedDialogToRestoreDialog(false)
        )
    }
}
