package com.prilaren.camcorder.activity

import com.velnoza.oldreel.dv.cn.R
import com.prilaren.camcorder.purchase.LogoutEvent
import com.prilaren.camcorder.purchase.PurchaseManagerHolder
import com.prilaren.camcorder.purchase.PurchaseResult
import com.prilaren.camcorder.purchase.PurchaseStateCancelled
import com.prilaren.camcorder.purchase.PurchaseStateFailed
import com.prilaren.camcorder.view.toast.ToastVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class PurchaseResultTask(private val result: PurchaseResult, private val activity: NewAlbumActivity) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (result == LogoutEvent) {
            val loginResult = PurchaseManagerHolder.repository.service.client.login()
            // Login suspends, so stop here if the scope was cancelled meanwhile and show no
            // message.
            if (!scope.isActive) {
                return
            }
            if (loginResult.isFailure) {
                ToastVM.showMessage(NewAlbumActivity.getToastViewModel(activity), activity.getString(R.string.wx_not_installed))
            } else if (!loginResult.getOrDefault(false)) {
                ToastVM.showMessage(NewAlbumActivity.getToastViewModel(activity), activity.getString(R.string.wxpay_login_fail))
            }
            return
        } else if (result == PurchaseStateFailed) {
            // Failed and cancelled purchases both refresh; any other result does nothing.
            PurchaseManagerHolder.repository.service.client.refresh()
        } else if (result == PurchaseStateCancelled) {
            PurchaseManagerHolder.repository.service.client.refresh()
        }
    }
}
