/*
 * On tap, RestoreNoLoginTwiceDialog pops two destinations when a PurchaseDialog entry is on the
 * back stack and a purchase result is pending, otherwise one.
 */
package com.prilaren.camcorder.dialog.restore

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.purchase.PurchaseDialog

class RestoreNoLoginTwiceBackClick(private val dialog: RestoreNoLoginTwiceDialog):(View)->Unit{
    override fun invoke(view: View) {
        val navController = dialog.findNavController()
        // find yields null when no entry is labelled PurchaseDialog or when no purchase result is
        // pending.
        val purchaseStackBackEntry = navController.currentBackStack.value.find {
            navStackEntry -> navStackEntry.destination.label == "PurchaseDialog"
                    && PurchaseDialog.purchaseResultPending
        }
        if (purchaseStackBackEntry != null) {
            navController.navigateUp()
            navController.navigateUp()
        } else {
            navController.navigateUp()
        }
    }
}
