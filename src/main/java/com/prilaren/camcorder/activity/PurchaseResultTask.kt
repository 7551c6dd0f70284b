/*
 * Reacts to one purchase-flow result by matching it against singleton states. A LogoutEvent
 * triggers a login attempt that toasts on failure, while PurchaseStateFailed and
 * PurchaseStateCancelled both call RecordRepository.logout.
 */
package com.prilaren.camcorder.activity

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.purchase.LogoutEvent
import com.prilaren.camcorder.wx.RecordRepository
import com.prilaren.camcorder.purchase.PurchaseResult
import com.prilaren.camcorder.purchase.PurchaseStateCancelled
import com.prilaren.camcorder.purchase.PurchaseStateFailed
import com.prilaren.camcorder.view.toast.ToastVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class PurchaseResultTask(private val result: PurchaseResult, private val activity: NewAlbumActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (result == LogoutEvent.INSTANCE) {
            val loginResult = RecordRepository.login()
            // Checked after login returns, so a scope cancelled in the meantime shows no toast.
            if (!scope.isActive) {
                return
            }
            // A failed result shows one message, a success holding false shows another, and a
            // success holding true shows nothing.
            if (loginResult.isFailure) {
                ToastVM.showMessage(activity.toastVM, activity.getString(R.string.wx_not_installed))
            } else if (!loginResult.getOrDefault(false)) {
                ToastVM.showMessage(activity.toastVM, activity.getString(R.string.wxpay_login_fail))
            }
            return
        } else if (result == PurchaseStateFailed.INSTANCE) {
            // Logout and log-off both sign out; any other result does nothing.
            RecordRepository.logout()
        } else if (result == PurchaseStateCancelled.INSTANCE) {
            RecordRepository.logout()
        }
    }
}
