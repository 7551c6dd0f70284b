package com.prilaren.camcorder.camerakit.manager

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each emitted map unchanged to the wrapped collector.
 */
class MapEmitter(
    val upstream: FlowCollector<Map<String, List<String>>>
) : FlowCollector<Map<String, List<String>>> {

    override suspend fun emit(value: Map<String, List<String>>) {
        // The same map instance is passed on with no copy or filtering.
        upstream.emit(value)
    }
}
