/*
 * Collects the flow from PurchaseManager.INSTANCE.loadGoods() into a MemberServiceInputCollector
 * built with 0, suspending while collecting.
 */
package com.prilaren.camcorder.setting

import com.prilaren.camcorder.purchase.PurchaseManager

suspend fun memberServiceStateCollector(fragment: MemberServiceFragment) {
        PurchaseManager.INSTANCE.loadGoods().collect(MemberServiceInputCollector(fragment, 0))
}
