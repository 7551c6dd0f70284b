/*
 * Passes every PurchaseManager3 state into a PurchaseStateCollector made with the dialog and 4.
 */
package com.prilaren.camcorder.purchase

import kotlinx.coroutines.CoroutineScope

class PurchaseFlowCollectorCoroutine(private val dialog: PurchaseDialog) {
    suspend operator fun invoke(scope: CoroutineScope) {
        PurchaseManager3.INSTANCE.stateFlow.collect(PurchaseStateCollector(dialog, 4))
    }
}
