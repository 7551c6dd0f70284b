package com.prilaren.camcorder.activity

import com.prilaren.camcorder.view.toast.RepeatToastView
import kotlinx.coroutines.CoroutineScope

class ToastChannelDrainer(
    private val activity: BaseActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Reading toastVM creates the toast ViewModel if needed. Items are shown in arrival
        // order until the source ends or the coroutine is cancelled.
        for (item in activity.toastVM.eventFlow) {
            RepeatToastView.showToast(activity, item.content, item.drawableStartId, item.drawableEndId, item.duration)
        }
    }
}
