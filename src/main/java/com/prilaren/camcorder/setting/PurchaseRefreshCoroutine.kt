package com.prilaren.camcorder.setting

import com.prilaren.camcorder.purchase.PurchaseManager2

/**
 * Suspends until the refresh call on the shared PurchaseManager2 instance returns.
 */
suspend fun purchaseRefreshCoroutine() {
        PurchaseManager2.instance.refresh()
}
