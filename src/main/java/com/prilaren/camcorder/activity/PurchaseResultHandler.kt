package com.prilaren.camcorder.activity

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.purchase.LogoutEvent
import com.prilaren.camcorder.purchase.PurchaseManagerHolder
import com.prilaren.camcorder.purchase.PurchaseResult
import com.prilaren.camcorder.purchase.PurchaseStateCancelled
import com.prilaren.camcorder.purchase.PurchaseStateFailed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class PurchaseResultHandler(
    private val result: PurchaseResult,
    private val activity: AlbumActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when {
            result == LogoutEvent -> {
                val logoutResult = PurchaseManagerHolder.repository.billing.client.awaitLoginResult()
                // The login wait suspends, so skip the toasts if the scope was cancelled
                // meanwhile.
                if (!scope.isActive) return
                // A failed result shows the not-installed message, a false result the login-failed
                // message, and true shows nothing.
                if (logoutResult.isFailure) {
                    activity.toastVM.showMessage(activity.getString(R.string.wx_not_installed))
                } else if (!logoutResult.getOrDefault(false)) {
                    activity.toastVM.showMessage(activity.getString(R.string.wxpay_login_fail))
                }
            }
            // Failed and cancelled are handled alike by clearing the purchase state; any other
            // result is ignored.
            result == PurchaseStateFailed -> {
                PurchaseManagerHolder.repository.billing.client.resetPurchaseState()
            }
            result == PurchaseStateCancelled -> {
                PurchaseManagerHolder.repository.billing.client.resetPurchaseState()
            }
        }
    }
}
