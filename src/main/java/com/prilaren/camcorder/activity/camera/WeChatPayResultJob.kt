/*
 * Reacts to a purchase result inside a coroutine scope: a failure or cancellation calls logout on
 * RecordRepository, and a LogoutEvent calls login and shows a toast for its outcome.
 */
package com.prilaren.camcorder.activity.camera

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.purchase.LogoutEvent
import com.prilaren.camcorder.wx.RecordRepository
import com.prilaren.camcorder.purchase.PurchaseResult
import com.prilaren.camcorder.purchase.PurchaseStateCancelled
import com.prilaren.camcorder.purchase.PurchaseStateFailed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class WeChatPayResultJob(
    private val result: PurchaseResult,
    private val activity: CameraActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any other result matches no branch and does nothing, because the when has no else
        // branch.
        when (result) {
            PurchaseStateFailed.INSTANCE -> {
                // Logout and log-off both sign the WeChat account out.
                RecordRepository.logout()
            }
            PurchaseStateCancelled.INSTANCE -> {
                RecordRepository.logout()
            }
            LogoutEvent.INSTANCE -> {
                val privateResult = RecordRepository.login()
                // 协程已结束时不再提示
                if (!scope.isActive) {
                    return
                }

                // A failed result shows the not-installed message; a successful one shows a toast
                // only when its Boolean is false, and true stays silent.
                privateResult.onFailure {
                    activity.showToast(activity.getString(R.string.wx_not_installed))
                }.onSuccess {
                    if (!it) {
                        activity.showToast(activity.getString(R.string.wxpay_login_fail))
                    }
                }
            }
        }
    }

}
