/*
 * Click handler that hides the purchase dialog's bottom sheet without any check.
 */
package com.prilaren.camcorder.purchase

import android.view.View

class PurchaseDialogCloseClick(
    private val dialog: PurchaseDialog
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        dialog.hideBottomSheet()
    }
}
