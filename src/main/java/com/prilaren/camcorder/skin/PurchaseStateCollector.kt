/*
 * Feeds each purchase state from PurchaseManager3 into a SkinSwitchCollector built with 1.
 */
package com.prilaren.camcorder.skin

import com.prilaren.camcorder.purchase.PurchaseManager3

class PurchaseStateCollector(private val fragment: SkinSwitchFragment) {
    suspend fun collect() {
        PurchaseManager3.INSTANCE.stateFlow.collect(SkinSwitchCollector(fragment, 1))
    }
}
