/*
 * Click handler that stores the current pro expiry time, then buys the yearly goods id taken from
 * PurchaseManager.
 */
package com.prilaren.camcorder.purchase

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PurchaseDialogSkuClick(
    private val dialog: PurchaseDialog
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // lifecycleScope cancels this coroutine when the dialog's lifecycle is destroyed.
        dialog.lifecycleScope.launch(Dispatchers.Main.immediate) {
            dialog.lastProExpiredTime = dialog.fetchProExpiredTime()
            val purchaseVM = dialog.purchaseViewModel
            val sku = PurchaseManager.INSTANCE.yearlyVipGoodsId()
            purchaseVM.purchase(sku)
        }
    }
}
