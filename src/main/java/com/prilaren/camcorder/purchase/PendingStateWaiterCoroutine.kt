/*
 * Collects every network state from NetworkStateMonitor's flow into ActionCollector.KIND_9,
 * suspending for as long as that flow runs.
 */
package com.prilaren.camcorder.purchase

import com.prilaren.camcorder.activity.ActionCollector
import com.prilaren.camcorder.helper.NetworkStateMonitor
import kotlinx.coroutines.CoroutineScope

class PendingStateWaiterCoroutine {
    suspend operator fun invoke(scope: CoroutineScope) {
        NetworkStateMonitor.networkStateFlow.collect(ActionCollector.KIND_9)
    }
}
