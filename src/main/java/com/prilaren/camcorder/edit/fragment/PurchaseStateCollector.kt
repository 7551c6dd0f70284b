/*
 * Routes every purchase state emission to a single panel collector, suspending the caller.
 */
package com.prilaren.camcorder.edit.fragment

import com.prilaren.camcorder.purchase.PurchaseManager3

internal suspend fun EditCameraPanel.collectPurchaseState() {
    PurchaseManager3.INSTANCE.stateFlow.collect(
        EditCameraPanelCollector(this, 5)
    )
}
