/*
 * Runs InvalidateFlowCoroutine for a collector inside coroutineScope. The loader coroutine it
 * launches is therefore a child of this call, and the scope waits for it.
 */
package com.prilaren.camcorder.manager

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.versioning.ConfigUpdater

class CollectFlowCoroutine(
    private val configUpdater: ConfigUpdater,
    private val defValue: Any?
) {

    suspend operator fun invoke(collector: FlowCollector<Any?>) = coroutineScope {
        val invalidateFlow = InvalidateFlowCoroutine(collector, configUpdater, defValue)
        invalidateFlow(this)
    }
}
