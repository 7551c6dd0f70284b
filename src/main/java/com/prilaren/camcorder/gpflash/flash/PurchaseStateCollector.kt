package com.prilaren.camcorder.gpflash.flash

import com.prilaren.camcorder.purchase.PurchaseManager3

/**
 * Keeps the purchase page holder in sync with the purchase state.
 */
suspend fun GpFlashAdapter.purchaseStateCollector(
    vh: GpFlashAdapter.PurchaseVH,
) {
    // Each emission re-checks isPurchaseRequired rather than reading the emitted value. This runs
    // until the calling coroutine is cancelled.
    PurchaseManager3.INSTANCE.stateFlow.collect {
        if (!PurchaseManager3.INSTANCE.isProUser()) {
            vh.showUnlock()
        } else {
            vh.showSuccessful()
        }
    }
}
