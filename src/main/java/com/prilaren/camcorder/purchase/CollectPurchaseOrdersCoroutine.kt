/*
 * Runs a payment on the main thread for each order id from the view model and reacts to its
 * result. Each id gets its own coroutine in the view lifecycle scope, so new ids are taken while
 * one pays, and all of them stop with the view.
 */
package com.prilaren.camcorder.purchase

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.setting.BaseDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.prilaren.camcorder.wx.RecordRepository

class CollectPurchaseOrdersCoroutine(private val dialog: PurchaseDialog) {
    suspend fun run() {
        for (orderId in dialog.purchaseViewModel.purchaseEvents) {
            dialog.viewLifecycleOwner.lifecycleScope.launch(
                PurchaseContextElement(dialog.requireContext()) + Dispatchers.Main
            ) {
                Log.e("PurchaseDialog", "onViewCreated: do purchase $orderId")
                val result =
                    RecordRepository.purchase(orderId, dialog.trackEvents, null)
                // A failed Result shows the not-installed toast; true reports success and closes
                // the sheet; false shows the payment-failed toast.
                when {
                    result.isFailure -> {
                        BaseDialogFragment.showToast(dialog, dialog.getString(R.string.wx_not_installed))
                    }
                    result.getOrDefault(false) -> {
                        dialog.notifyPurchaseSuccess()
                        dialog.hideBottomSheet()
                    }
                    else -> {
                        BaseDialogFragment.showToast(dialog, dialog.getString(R.string.wxpay_pay_fail))
                    }
                }

                // Refreshes VIP records after any outcome.
                RecordRepository.loadVipRecords()
            }
        }
    }
}
