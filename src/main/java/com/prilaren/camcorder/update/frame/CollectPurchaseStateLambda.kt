/*
 * Collects PurchaseManager's goods flow and hands each value to FlowDispatchHandler together with
 * the dialog and the fixed argument 17. It suspends for as long as the collection runs.
 */
package com.prilaren.camcorder.update.frame

import com.prilaren.camcorder.activity.FlowDispatchHandler
import com.prilaren.camcorder.purchase.PurchaseManager

internal class CollectPurchaseStateLambda(
    private val dialog: FrameUpdateDialogOld,
) {

    suspend operator fun invoke() {
        PurchaseManager.INSTANCE.loadGoods().collect(FlowDispatchHandler(dialog, 17))
    }
}
