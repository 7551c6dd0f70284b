/*
 * On back press, hides the dialog's bottom sheet and leaves the callback itself enabled and
 * registered.
 */
package com.prilaren.camcorder.purchase

import androidx.activity.OnBackPressedCallback

class BackPressedHandler (private val dialog: PurchaseDialog) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
        dialog.hideBottomSheet()
    }
}
