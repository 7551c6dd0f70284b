/*
 * Forwards true upstream when the emitted list holds at least one element, and false when it is
 * empty.
 */
package com.prilaren.camcorder.edit.vm

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListFlowCollector(
    private val upstream: FlowCollector<Boolean>
): FlowCollector<List<*>> {

    override suspend fun emit(value: List<*>) {
        upstream.emit(value.isNotEmpty())
    }
}
