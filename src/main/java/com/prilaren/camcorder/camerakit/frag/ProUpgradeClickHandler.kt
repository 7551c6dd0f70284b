/*
 * Opens the purchase screen only when vipFlow is true, the user is not a pro user and
 * isUnlockedFlow is false; fast repeat taps and a null activityHost do nothing.
 */
package com.prilaren.camcorder.camerakit.frag

import android.view.View
import com.prilaren.camcorder.purchase.PurchaseManager3

class ProUpgradeClickHandler(private val fragment: CommonCameraFragment) : (View) -> Unit {
    override operator fun invoke(view: View) {
        if (retrofit2.ClickGuard.INSTANCE.isFastClick(500L)) {
            return
        }
        fragment.apply {
            if (cameraVM.vipFlow.value && !PurchaseManager3.INSTANCE.isProUser() && !cameraVM.isUnlockedFlow.value) {
                activityHost?.openPurchase("首页人像_提醒_内购")
            }
        }
    }
}
