package com.prilaren.camcorder.gpflash.flash

import com.prilaren.camcorder.activity.ActionCollector
import com.prilaren.camcorder.helper.NetworkStateMonitor

/**
 * Collects the network state flow with ActionCollector.KIND_9 and suspends for as long as that
 * flow keeps emitting.
 */
suspend fun loginRequiredFlow() {
    NetworkStateMonitor.networkStateFlow.collect(ActionCollector.KIND_9)
}
