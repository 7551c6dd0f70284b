/*
 * Click handler that navigates from the purchase dialog to the restore dialog through
 * NavControllerUtils, passing false as the action's only argument.
 */
package com.prilaren.camcorder.purchase

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.util.ktx.NavControllerUtils

class PurchaseDialogRestoreClick(private val dialog: PurchaseDialog) : Function1<View, Unit> {
    override fun invoke(view: View) {
        NavControllerUtils.navigateToDirections(
            dialog.findNavController(),
            PurchaseDialogDirections.actionPurchaseDialogToRestoreDialog(false)
        )
    }
}
