package com.prilaren.camcorder.gpflash.flash

import com.prilaren.camcorder.purchase.PurchaseHub
import com.prilaren.camcorder.purchase.PurchaseManager

/**
 * Keeps the purchase page holder in sync with the purchase state.
 */
suspend fun GpFlashAdapter.purchaseStateCollector(
    vh: GpFlashAdapter.PurchaseVH,
) {
    // Each emission re-checks isPurchaseRequired rather than reading the emitted value. This runs
    // until the calling coroutine is cancelled.
    PurchaseHub.manager.stateFlow().collect {
        if (PurchaseManager.isPurchaseRequired()) {
            vh.showUnlock()
        } else {
            vh.showSuccessful()
        }
    }
}
