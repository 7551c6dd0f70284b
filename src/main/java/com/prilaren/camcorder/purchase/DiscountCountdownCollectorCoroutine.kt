/*
 * Combines the countdown's remaining time, the banner config and PurchaseManager3's state. combine
 * only emits once all three have produced a value. Each combination runs
 * DiscountCountdownUpdater.update, and its Boolean goes to a PurchaseStateCollector built with the
 * dialog and 5.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.purchase.banner.PurchaseBannerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

class DiscountCountdownCollectorCoroutine(private val dialog: PurchaseDialog) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // 监听折扣倒计时
        combine(
            dialog.discountCountdownViewModel.remainingTime,
            PurchaseBannerConfig.configFlow,
            PurchaseManager3.INSTANCE.stateFlow,
            DiscountCountdownUpdater(dialog)::update
        ).collect(PurchaseStateCollector(dialog, 5))
    }
}
