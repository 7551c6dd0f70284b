package com.prilaren.camcorder.gpflash.flash

import com.prilaren.camcorder.purchase.PurchaseManager2

/**
 * Suspend wrapper that lifecycleRepeatFlow runs on every resume.
 */
suspend fun purchaseSyncFlow() {
    PurchaseManager2.manager.syncPurchase()
}
