/*
 * Re-runs PriceUpdateCoroutine with the latest goods price and pager index whenever either flow
 * emits; the empty collect only drives the combination.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.purchase.PurchaseManager
import kotlinx.coroutines.flow.combine

class ObservePurchaseCoroutine(private val dialog: FrameUpdateDialog) {
    suspend operator fun invoke() {
        combine(PurchaseManager.INSTANCE.loadGoods(), dialog.frameViewModel.currentIndex, PriceUpdateCoroutine(dialog))
            .collect {}
    }
}
