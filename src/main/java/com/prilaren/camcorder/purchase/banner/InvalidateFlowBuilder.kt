package com.prilaren.camcorder.purchase.banner

import app.versioning.ConfigUpdater
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Flow that emits the parsed config every time the updater reports a change,
 * falling back to [defValue] when it can't be read.
 */
inline fun <reified T> ConfigUpdater.createInvalidateFlow(defValue: T): Flow<T> = flow {
    // The reader coroutine is a child of this scope, so the flow stays open until collection is
    // cancelled.
    coroutineScope {
        invalidateFlowCollector(this@flow, this, defValue)
    }
}
