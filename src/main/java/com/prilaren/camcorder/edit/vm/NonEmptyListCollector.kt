/*
 * Maps each emitted list to whether it has any element and forwards that Boolean upstream.
 */
package com.prilaren.camcorder.edit.vm

import kotlinx.coroutines.flow.FlowCollector

class NonEmptyListCollector(
    private val upstream: FlowCollector<Boolean>
): FlowCollector<List<*>> {

    override suspend fun emit(value: List<*>) {
        upstream.emit(value.isNotEmpty())
    }
}
