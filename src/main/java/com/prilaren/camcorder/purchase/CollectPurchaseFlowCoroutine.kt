/*
 * Hands the holder's pro state flow to ActionCollector.KIND_11; a state flow never completes, so
 * run ends only by cancellation.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.activity.ActionCollector

class CollectPurchaseFlowCoroutine(private val provider: PurchaseFlowHolder) {
    suspend fun run() {
        val flow = provider.proFlow

        flow.collect(ActionCollector.KIND_11)
    }
}
