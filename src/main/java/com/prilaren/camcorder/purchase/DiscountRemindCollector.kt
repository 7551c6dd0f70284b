/*
 * Feeds each remainingTime value from the dialog's countdown view model to a FlowDispatchHandler
 * bound to the dialog with code 14, suspending while collecting.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.activity.FlowDispatchHandler
import kotlinx.coroutines.CoroutineScope

class DiscountRemindCollector(private val dialog: DiscountRemindDialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.countdownViewModel.remainingTime.collect(FlowDispatchHandler(dialog, 14))
    }
}
