/*
 * Keeps the benefit tag text current by combining the discount countdown, the purchase banner
 * config and the purchase state, and passing their latest values to DiscountCountdownTextUpdater;
 * the empty collect only drives the flow.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.purchase.PurchaseManager3
import com.prilaren.camcorder.purchase.banner.PurchaseBannerConfig
import kotlinx.coroutines.flow.combine

class ObserveDiscountCountdownCoroutine(private val dialog: FrameUpdateDialog) {
    suspend operator fun invoke() {
        combine(
            dialog.discountViewModel.remainingTime,
            PurchaseBannerConfig.configFlow,
            PurchaseManager3.INSTANCE.stateFlow,
            DiscountCountdownTextUpdater(dialog)
        ).collect {}
    }
}
