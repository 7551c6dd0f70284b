/*
 * Collects RecordRepository.loginStateFlow with ActionCollector.KIND_13 as the collector,
 * suspending for as long as the flow runs.
 */
package com.prilaren.camcorder.wx

import com.prilaren.camcorder.activity.ActionCollector

object WxOrderFlowCollector {
    suspend fun run() {
        RecordRepository.loginStateFlow.collect(ActionCollector.KIND_13)
    }
}
