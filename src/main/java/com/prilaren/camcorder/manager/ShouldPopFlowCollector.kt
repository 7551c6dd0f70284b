/*
 * Maps each value, cast to RateStarConfig, to its shouldPop flag and emits that upstream. A value
 * of any other type, or null, makes the cast throw.
 */
package com.prilaren.camcorder.manager

import com.prilaren.camcorder.model.rate.RateStarConfig
import kotlinx.coroutines.flow.FlowCollector

class ShouldPopFlowCollector(
    private val upstream: FlowCollector<Boolean?>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) = (value as RateStarConfig).run {
        upstream.emit(shouldPop)
    }
}
