/*
 * Handles a purchase result in a coroutine. For LogoutEvent it calls RecordRepository.login and
 * shows a toast if that fails; PurchaseStateFailed and PurchaseStateCancelled both call
 * RecordRepository.logout.
 */
package com.prilaren.camcorder.activity

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.purchase.LogoutEvent
import com.prilaren.camcorder.wx.RecordRepository
import com.prilaren.camcorder.purchase.PurchaseResult
import com.prilaren.camcorder.purchase.PurchaseStateCancelled
import com.prilaren.camcorder.purchase.PurchaseStateFailed
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.purchaseResultCoroutine(
    result: PurchaseResult,
    activity: EditActivity,
) {
    if (result == LogoutEvent.INSTANCE) {
        val result = RecordRepository.login()
        // If the scope was cancelled while login suspended, this returns before any toast. The
        // inner result shadows the parameter from here on.
        if (!isActive) return
        // A failed Result shows the not-installed message, a successful false shows the
        // login-failure message, and a successful true shows nothing.
        if (result.isFailure) {
            activity.showToast(
                activity.getString(R.string.wx_not_installed)
            )
        } else if (!result.getOrDefault(false)) {
            activity.showToast(
                activity.getString(R.string.wxpay_login_fail)
            )
        }
    } else if (result == PurchaseStateFailed.INSTANCE) {
        // Logout and log-off take the same path. Any other result is ignored.
        RecordRepository.logout()
    } else if (result == PurchaseStateCancelled.INSTANCE) {
        RecordRepository.logout()
    }
}
