package com.prilaren.camcorder.activity

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.purchase.LogoutEvent
import com.prilaren.camcorder.purchase.PurchaseManagerHolder
import com.prilaren.camcorder.purchase.PurchaseResult
import com.prilaren.camcorder.purchase.PurchaseStateCancelled
import com.prilaren.camcorder.purchase.PurchaseStateFailed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.purchaseResultCoroutine(
    result: PurchaseResult,
    activity: EditActivity,
) {
    val iPurchaseRepository = PurchaseManagerHolder.instance.repository
    if (result == LogoutEvent) {
        // This shadows the result parameter.
        val result = iPurchaseRepository.wxLogin()
        // Skips the toasts if the scope was cancelled while the login was suspended.
        if (!isActive) return
        // A failed login shows the not-installed toast. A false success shows the login-failed
        // toast. A true success shows nothing.
        if (result.isFailure) {
            activity.showToast(
                activity.getString(R.string.wx_not_installed)
            )
        } else if (!result.getOrDefault(false)) {
            activity.showToast(
                activity.getString(R.string.wxpay_login_fail)
            )
        }
    } else if (result == PurchaseStateFailed) {
        // Failed and cancelled purchases take the same path. Any other result is ignored.
        iPurchaseRepository.onBillingError()
    } else if (result == PurchaseStateCancelled) {
        iPurchaseRepository.onBillingError()
    }
}
