/*
 * On tap, RestoreSucDialog pops two destinations if the back stack has a PurchaseDialog entry and
 * a purchase result is pending, else one.
 */
package com.prilaren.camcorder.dialog.restore

import android.view.View
import androidx.navigation.fragment.findNavController
import com.prilaren.camcorder.purchase.PurchaseDialog

class RestoreSucBackClick(private val dialog: RestoreSucDialog):(View)->Unit{
    override fun invoke(view: View) {
        val navController = dialog.findNavController()
        val purchaseStackBackEntry = navController.currentBackStack.value.find {
                navStackEntry -> navStackEntry.destination.label == "PurchaseDialog"
        }
        // The pending flag is read once after the search rather than per entry, and the result is
        // the same.
        if (purchaseStackBackEntry != null && PurchaseDialog.purchaseResultPending) {
            navController.navigateUp()
            navController.navigateUp()
        } else {
            navController.navigateUp()
        }
    }
}
