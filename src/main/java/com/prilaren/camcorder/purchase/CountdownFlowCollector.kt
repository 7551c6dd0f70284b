/*
 * Feeds each value emitted by FeatureFlags.state to a FlowDispatchHandler bound to the countdown
 * view model with code 13, suspending while collection lasts.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.activity.FlowDispatchHandler
import com.prilaren.camcorder.manager.FeatureFlags
import kotlinx.coroutines.CoroutineScope

class CountdownFlowCollector(
    private val vm: DiscountCountdownVM
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        FeatureFlags.state.collect(
            FlowDispatchHandler(vm, 13)
        )
    }
}
