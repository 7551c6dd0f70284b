/*
 * Click handler that stores the current pro expiry time, runs
 * RecordRepository.restorePurchaseIfNeeded, then purchases a fixed product id, in that order
 * within one main-thread coroutine.
 */
package com.prilaren.camcorder.purchase

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.prilaren.camcorder.wx.RecordRepository

class PurchaseDialogYearlyClick(
    private val dialog: PurchaseDialog
) : Function1<View, Unit> {

    override fun invoke(view: View) {
        dialog.lifecycleScope.launch(Dispatchers.Main.immediate) {
            // Read before any purchase step, so lastProExpiredTime holds the value from before
            // this click.
            dialog.lastProExpiredTime = dialog.fetchProExpiredTime()
            val purchaseVM = dialog.purchaseViewModel
            RecordRepository.restorePurchaseIfNeeded()
            purchaseVM.purchase("oldreel_yearlyvip_e5b2857a999b836c")
        }
    }
}
