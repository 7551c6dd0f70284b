/*
 * Collects RecordRepository.lifetimeVipPrice into a PurchaseStateCollector tagged 2, suspending
 * until the flow ends or is cancelled.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.wx.RecordRepository

class CollectWxFlow (private val dialog: PurchaseDialog) {

    suspend operator fun invoke() {
        RecordRepository.lifetimeVipPrice
            .collect(PurchaseStateCollector(dialog, 2))
    }

}
