/*
 * Carries out one purchase order for the flash fragment. It checks login, pays through
 * RecordRepository, shows a toast for the outcome and, only on success, leaves the screen.
 */
package com.prilaren.camcorder.gpflash.flash

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.purchase.NotLoggedInException
import com.prilaren.camcorder.view.toast.ToastVM
import com.prilaren.camcorder.wx.RecordRepository

suspend fun purchaseOrderFlow(purchaseOrder: String, fragment: GpFlashFragment) {
    with(RecordRepository) {
        // The exception escapes before pay, so loadVipRecords() is not reached.
        if (!loginStateFlow.value.hasUnionId) {
            throw NotLoggedInException()
        }
        // The fragment's pendingItems, which trialPurchase fills with analytics events, are passed
        // along with the order.
        val result = purchase(purchaseOrder, fragment.pendingItems, fragment.requireActivity())
        if (result.isSuccess) {
            // A successful Result that holds false still counts as a failed payment.
            if (result.getOrDefault(false)) {
                ToastVM.showMessage(fragment.toastViewModel, fragment.getString(R.string.purchase_success))
                fragment.navigateBack()
            } else {
                ToastVM.showMessage(fragment.toastViewModel, fragment.getString(R.string.wxpay_pay_fail))
            }
        } else {
            ToastVM.showMessage(fragment.toastViewModel, fragment.getString(R.string.wxpay_pay_fail))
        }
        // Reached after either toast, so the VIP records refresh even when payment failed.
        loadVipRecords()
    }
}
