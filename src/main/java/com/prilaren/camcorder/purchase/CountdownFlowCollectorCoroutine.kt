/*
 * Feeds every remaining-time value from the dialog's discount countdown view model into a
 * TrialStateCollector built with the given scope and 1.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.camerakit.manager.TrialStateCollector
import kotlinx.coroutines.CoroutineScope

class CountdownFlowCollectorCoroutine(private val dialog: PurchaseDialog) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // 监听折扣倒计时
        dialog.discountCountdownViewModel.remainingTime
            .collect(TrialStateCollector(scope, 1))
    }
}
