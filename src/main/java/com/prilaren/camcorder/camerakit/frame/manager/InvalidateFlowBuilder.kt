/*
 * Runs InvalidateFlowCollector inside coroutineScope, so the loader coroutine it launches is a
 * child of the collecting coroutine and is cancelled with it.
 */
package com.prilaren.camcorder.camerakit.frame.manager

import app.versioning.ConfigUpdater
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

class InvalidateFlowBuilder(
    private val configUpdater: ConfigUpdater,
    private val defValue: Any?,
) {
    suspend fun build(emitter: FlowCollector<Any?>) = coroutineScope {
        InvalidateFlowCollector(emitter, configUpdater, defValue).collect(this)
    }
}
