/*
 * Collects the purchase manager's state into an ActionCollector2 bound to the dialog and this
 * scope, and suspends until cancelled.
 */
package com.prilaren.camcorder.update

import com.prilaren.camcorder.activity.ActionCollector2
import com.prilaren.camcorder.purchase.PurchaseManager3
import kotlinx.coroutines.CoroutineScope

suspend inline fun CoroutineScope.collectPurchases(dialog: CameraUpdateDialog) {
    PurchaseManager3.INSTANCE.stateFlow.collect(ActionCollector2(6, dialog, this))
}
