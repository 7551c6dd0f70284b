package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.purchase.PurchaseManager3

class EditTabPanelPurchaseCollector(private val panel: EditTabPanel) {
    suspend operator fun invoke() {
        // Suspends until the purchase flow ends or the calling coroutine is cancelled.
        PurchaseManager3.purchaseStateFlow().collect(EditTabStateCollector(panel, 2))
    }
}
