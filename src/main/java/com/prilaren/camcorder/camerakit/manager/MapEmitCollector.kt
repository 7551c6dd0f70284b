/*
 * Forwards every emitted string map unchanged to the wrapped downstream collector, with no
 * filtering.
 */
package com.prilaren.camcorder.camerakit.manager

import kotlinx.coroutines.flow.FlowCollector

class MapEmitCollector(private val downstream: FlowCollector<Map<String, String>>) : FlowCollector<Map<String, String>> {
    override suspend fun emit(value: Map<String, String>) {
        downstream.emit(value)
    }
}
