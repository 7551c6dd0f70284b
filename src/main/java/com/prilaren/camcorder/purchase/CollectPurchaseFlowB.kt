/*
 * Collects loadSaleGoods into a PurchaseStateCollector tagged 1, suspending until the flow ends or
 * is cancelled.
 */
package com.prilaren.camcorder.purchase

class CollectPurchaseFlowB (private val dialog: PurchaseDialog) {

    suspend operator fun invoke() {
        PurchaseManager.INSTANCE.loadSaleGoods()
            .collect(PurchaseStateCollector(dialog, 1))
    }

}
