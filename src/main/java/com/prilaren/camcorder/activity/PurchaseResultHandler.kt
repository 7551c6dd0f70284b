/*
 * Coroutine body that reacts to a purchase result. A LogoutEvent calls RecordRepository.login and
 * may show a toast based on the outcome. PurchaseStateFailed and PurchaseStateCancelled both call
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

class PurchaseResultHandler(
    private val result: PurchaseResult,
    private val activity: AlbumActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when {
            result == LogoutEvent.INSTANCE -> {
                val logoutResult = RecordRepository.login()
                // If the scope is no longer active after login returns, stop without touching the
                // activity's toast ViewModel.
                if (!scope.isActive) return
                // A failed Result shows wx_not_installed, a success holding false shows
                // wxpay_login_fail, and a success holding true shows nothing.
                if (logoutResult.isFailure) {
                    activity.toastVM.showMessage(activity.getString(R.string.wx_not_installed))
                } else if (!logoutResult.getOrDefault(false)) {
                    activity.toastVM.showMessage(activity.getString(R.string.wxpay_login_fail))
                }
            }
            // Logout and log-off are handled alike by signing out; any other result is ignored.
            result == PurchaseStateFailed.INSTANCE -> {
                RecordRepository.logout()
            }
            result == PurchaseStateCancelled.INSTANCE -> {
                RecordRepository.logout()
            }
        }
    }
}
