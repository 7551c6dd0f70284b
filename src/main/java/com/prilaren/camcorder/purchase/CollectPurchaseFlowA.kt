/*
 * Collects loadGoods into a PurchaseStateCollector tagged 0, suspending until the flow ends or is
 * cancelled.
 */
package com.prilaren.camcorder.purchase

class CollectPurchaseFlowA (private val dialog: PurchaseDialog) {

    suspend operator fun invoke() {
        PurchaseManager.INSTANCE.loadGoods()
            .collect(PurchaseStateCollector(dialog, 0))
    }

}
