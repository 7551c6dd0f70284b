package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.activity.ActionCollector

/**
 * Forwards each value from the provider's flow to ActionCollector.
 */
class CollectPurchaseFlowCoroutine(private val provider: PurchaseFlowProvider) {
    suspend fun run() {
        val flow = provider.flow()

        flow.collect(ActionCollector)
    }
}
