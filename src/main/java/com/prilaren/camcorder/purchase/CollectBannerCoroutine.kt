/*
 * Feeds each emitted banner config into a PurchaseStateCollector bound to this dialog.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.purchase.banner.PurchaseBannerConfig

class CollectBannerCoroutine(private val dialog: PurchaseDialog) {
    suspend fun run() {
        PurchaseBannerConfig.configFlow.collect(PurchaseStateCollector(dialog, 3))
    }
}
