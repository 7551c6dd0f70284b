package com.prilaren.camcorder.activity.camera

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.purchase.LogoutEvent
import com.prilaren.camcorder.purchase.PurchaseManagerHolder
import com.prilaren.camcorder.purchase.PurchaseResult
import com.prilaren.camcorder.purchase.PurchaseStateCancelled
import com.prilaren.camcorder.purchase.PurchaseStateFailed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

private class WeChatPayResultJob(
    private val result: PurchaseResult,
    private val activity: CameraActivity
) {
    suspend fun run(scope: CoroutineScope) {
        // Only failed, cancelled and logout results act; any other result does nothing.
        when (result) {
            PurchaseStateFailed -> {
                // Failed and cancelled payments both refresh the WeChat client state.
                PurchaseManagerHolder.repository.account.wxClient.refresh()
            }
            PurchaseStateCancelled -> {
                PurchaseManagerHolder.repository.account.wxClient.refresh()
            }
            LogoutEvent -> {
                // login suspends, so the scope may be cancelled before it returns.
                val privateResult = PurchaseManagerHolder.repository.account.wxClient.login()
                // 协程已结束时不再提示
                if (!scope.isActive) {
                    return
                }

                // A failure means WeChat is missing; a false success means login failed; true
                // shows nothing.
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
