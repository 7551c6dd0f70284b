package com.prilaren.camcorder.gpflash.flash

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.helper.NetworkStateMonitor
import com.prilaren.camcorder.purchase.NotLoggedInException
import com.prilaren.camcorder.purchase.PurchaseManager2

suspend fun purchaseOrderFlow(purchaseOrder: String, fragment: GpFlashFragment) {
    with(PurchaseManager2.manager) {
        // The exception escapes before pay, so release() is not reached.
        if (!NetworkStateMonitor.isLoggedIn()) {
            throw NotLoggedInException()
        }
        val result = payClient.pay(purchaseOrder, fragment.pendingItems, fragment.requireActivity())
        if (result.isSuccess) {
            // A successful Result that holds false is treated like a failure and shows the same
            // toast.
            if (result.getOrDefault(false)) {
                fragment.toastViewModel.value.show(fragment.getString(R.string.purchase_success))
                fragment.navigateBack()
            } else {
                fragment.toastViewModel.value.show(fragment.getString(R.string.wxpay_pay_fail))
            }
        } else {
            fragment.toastViewModel.value.show(fragment.getString(R.string.wxpay_pay_fail))
        }
        // Runs only after pay returns. An exception from pay skips it.
        release()
    }
}
