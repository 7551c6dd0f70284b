/*
 * Feeds each value of PurchaseManager3's stateFlow into the panel's EditTabStateCollector with
 * type 2.
 */
package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.CoroutineScope

class EditTabPanelPurchaseCollector(private val panel: EditTabPanel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow ends or the caller is cancelled.
        PurchaseManager3.INSTANCE.stateFlow.collect(EditTabStateCollector(panel, 2))
    }
}
