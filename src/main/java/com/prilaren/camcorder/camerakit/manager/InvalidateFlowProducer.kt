/*
 * Each invocation wires one FlowCollector to a fresh InvalidateFlowCollector that emits reloaded
 * config values into it.
 */
package com.prilaren.camcorder.camerakit.manager

import app.versioning.ConfigUpdater
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs InvalidateFlowCollector for the given collector inside its own coroutineScope.
 */
class InvalidateFlowProducer(
    private val configUpdater: ConfigUpdater,
    private val defValue: Any?
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(flow: FlowCollector<Any?>) {
        // invoke stays suspended until the IO producer launched in this scope ends, and
        // cancellation reaches that producer.
        coroutineScope {
            InvalidateFlowCollector(flow, configUpdater, defValue).run(this)
        }
    }
}
