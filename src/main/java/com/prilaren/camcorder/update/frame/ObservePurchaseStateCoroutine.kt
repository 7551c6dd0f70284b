/*
 * Hands each purchase state from PurchaseManager3 to a FrameStateCollector bound to the old
 * dialog.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.purchase.PurchaseManager3

class ObservePurchaseStateCoroutine(private val old: FrameUpdateDialogOld) {
    suspend operator fun invoke() {
        PurchaseManager3.INSTANCE.stateFlow.collect(FrameStateCollector(old))
    }
}
