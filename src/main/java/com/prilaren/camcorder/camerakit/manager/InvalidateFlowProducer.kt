package com.prilaren.camcorder.camerakit.manager

import invalidation.InvalidationSource
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs InvalidateFlowCollector for the given collector inside its own coroutineScope.
 */
class InvalidateFlowProducer(
    private val configUpdater: InvalidationSource,
    private val defValue: Any?
) {
    suspend fun run(flow: FlowCollector<Any?>) {
        // coroutineScope does not return until the IO producer launched inside it finishes.
        coroutineScope {
            InvalidateFlowCollector(flow, configUpdater, defValue).run(this)
        }
    }
}
