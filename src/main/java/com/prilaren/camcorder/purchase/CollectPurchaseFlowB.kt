package com.prilaren.camcorder.purchase

class CollectPurchaseFlowB (private val dialog: PurchaseDialog) {

    suspend operator fun invoke() {
        // flowA states reach the shared collector tagged with index 1.
        PurchaseHub.flowA()
            .collect(PurchaseStateCollector(dialog, 1))
    }

}
