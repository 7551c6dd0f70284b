/*
 * Collects PurchaseManager3.INSTANCE.stateFlow into a UserStateCollector built with 1.
 */
package com.prilaren.camcorder.setting

import com.prilaren.camcorder.purchase.PurchaseManager3

suspend fun settingPurchaseFlowCollector(fragment: SettingFragment) {
        PurchaseManager3.INSTANCE.stateFlow.collect(UserStateCollector(fragment, 1))
}
